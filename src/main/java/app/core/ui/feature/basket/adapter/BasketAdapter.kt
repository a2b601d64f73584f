/*
 * Shows the basket as a list: one row for each cart item copied from BasketManager, then a single
 * footer with the promo code field, the applied offer and the total. The adapter works from its
 * own copy of the items, so it shows basket changes only after load or refresh copies them again.
 * Clicks on rows and on the promo button are passed to the CartItemCallback.
 */
package app.core.ui.feature.basket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.data.storage.AppSettings
import app.core.utils.MoneyFormatter
import app.core.utils.ViewUtils
import com.norneno.data.dto.cart.CartItem
import com.norneno.domain.BasketManager
import com.norneno.domain.order.SpecialOfferManager
import com.norneno.presentation.base.view.LoadingIndicator
import com.norneno.presentation.feature.basket.view.adapter.CartItemCallback
import ru.NorneNo.TverButikCvetovFleurbar.R

/**
 * A row a cart item, then the promo code, the applied offer and the total.
 */
class BasketAdapter(
    private val basketManager: BasketManager,
    private val specialOfferManager: SpecialOfferManager,
    private val callback: CartItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A snapshot of basketManager.items; item rows use the same positions as this list.
     */
    private val items = ArrayList<CartItem>()

    // Takes the basket's items; notify redraws the list
    fun load(notify: Boolean) {
        items.clear()
        items.addAll(basketManager.items)
        // With notify false only the snapshot changes, and the rows on screen stay as they were
        // until something redraws them.
        if (notify) notifyDataSetChanged()
    }

    fun refresh() = load(true)

    /**
     * The footer exists only when there are items: 3 items give 4 rows, and an empty basket gives
     * 0 rows with no footer.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    /**
     * Positions past the last item are the footer; with 3 items, position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) ITEM else FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM) {
            ItemHolder(inflater.inflate(R.layout.item_basket, parent, false))
        } else {
            FooterHolder(inflater.inflate(R.layout.item_basket_footer, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemHolder -> holder.bind(items[position])
            is FooterHolder -> holder.bind()
        }
    }

    /**
     * Writes an amount with two decimals and then the stored currency, so 12.5 is shown as 12.50
     * followed by the currency.
     */
    private fun money(cost: Double) = "${MoneyFormatter.format(cost)} ${AppSettings.currency()}"

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.basket_item_name)
        private val parameter: TextView = view.findViewById(R.id.basket_item_parameter)
        private val cost: TextView = view.findViewById(R.id.basket_item_cost)
        private val count: TextView = view.findViewById(R.id.basket_item_count)
        private val plus: View = view.findViewById(R.id.basket_item_plus)
        private val minus: View = view.findViewById(R.id.basket_item_minus)
        private val remove: View = view.findViewById(R.id.basket_item_remove)

        fun bind(item: CartItem) {
            name.text = item.food.name
            parameter.text = item.chosenParameter.name
            count.text = item.count.toString()
            // A free item shows a label in place of a price; any other item shows its parameter's
            // unit cost times the count, so 150.0 with a count of 2 gives 300.00.
            cost.text = if (item.freeItem) itemView.context.getString(R.string.basket_free)
            else money(item.chosenParameter.cost * item.count)
            // A gift's count is the offer's
            ViewUtils.setVisible(plus, !item.freeItem)
            ViewUtils.setVisible(minus, !item.freeItem)
            // The listeners are set on every bind because holders are reused, so each click acts
            // on the item now shown in that row.
            plus.setOnClickListener { callback.increaseCount(item) }
            minus.setOnClickListener { callback.decreaseCount(item) }
            remove.setOnClickListener { callback.removeCartItem(item) }
        }
    }

    private inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val promoCode: EditText = view.findViewById(R.id.basket_promo_code)
        private val offer: TextView = view.findViewById(R.id.basket_offer)
        private val total: TextView = view.findViewById(R.id.basket_total)
        /**
         * Wraps the footer's progress view as a LoadingIndicator, so the callback can show and
         * hide it without knowing the layout.
         */
        private val loading = object : LoadingIndicator {
            private val progress: View = view.findViewById(R.id.basket_promo_loading)

            override fun show() = ViewUtils.setVisible(progress, true)

            override fun hide() = ViewUtils.setVisible(progress, false)
        }

        init {
            // The listener is set only once per holder because the footer is not tied to an item;
            // the code is trimmed before it is passed on.
            view.findViewById<View>(R.id.basket_promo_apply).setOnClickListener {
                callback.applyPromoCode(promoCode.text.toString().trim(), loading)
            }
        }

        fun bind() {
            // The footer reads the offer and the total straight from BasketManager when it binds,
            // not from the snapshot.
            val applied = basketManager.offer
            ViewUtils.setVisible(offer, applied != null)
            if (applied != null) {
                // getMessage is given the offer together with the result of validate; when it
                // returns null, the generic line with the offer's name is shown.
                val error = specialOfferManager.validate(applied)
                offer.text = specialOfferManager.getMessage(applied, error)
                    ?: itemView.context.getString(R.string.basket_offer, applied.name)
            }
            total.text = itemView.context.getString(R.string.basket_total, MoneyFormatter.format(basketManager.totalPrice()), AppSettings.currency())
        }
    }

    private companion object {
        /**
         * There are two view types: 0 for item rows and 1 for the single footer.
         */
        const val ITEM = 0
        const val FOOTER = 1
    }
}
