/*
 * Shows one radio button for each cart item, labelled with the food's name and kept in the same
 * order as the items list.
 */
package app.core.ui.views.selection

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import com.norneno.data.dto.cart.CartItem

/**
 * A choice of one of several cart items.
 */
class SelectionView(context: Context) : RadioGroup(context) {
    private val items = ArrayList<CartItem>()

    val selectedItems: List<CartItem>
        get() = items.filterIndexed { index, _ -> (getChildAt(index) as RadioButton).isChecked }

    fun setItems(items: List<CartItem>, onChange: () -> Unit) {
        removeAllViews()
        this.items.clear()
        this.items.addAll(items)
        items.forEach { item ->
            addView(RadioButton(context).apply { text = item.food.name })
        }
        // onChange gets no arguments, so callers read selectedItems to learn the choice.
        setOnCheckedChangeListener { _, _ -> onChange() }
    }
}
