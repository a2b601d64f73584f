/*
 * Shows the shopping basket as a list, with an empty-basket picture, a toolbar action that clears
 * the basket, and a button that moves on to entering order details. Views are built in
 * onViewCreated after injection. onStart loads client info, subscribes to offer updates and
 * registers a basket listener that onStop removes, so basket changes update the screen only while
 * the fragment is started. The adapter reports item edits and promo codes through
 * CartItemListener, which either changes basketManager or runs the promo flow. A promo code is
 * matched against the loaded offers, checked locally and then online, and on success set on the
 * basket.
 */
package app.basket.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.analytics.events.Analytics
import app.core.analytics.events.CartAnalytics
import app.core.analytics.events.EmptyBasketTracker
import app.network.response.ClientResponse
import app.core.data.local.Preferences
import app.core.data.storage.AppSettings
import app.core.data.prefs.PendingActions
import app.core.ui.base.activity.NavigationHost
import app.core.ui.base.dialog.DialogButtons
import app.core.ui.base.fragment.BaseFragment
import app.core.ui.feature.basket.adapter.BasketAdapter
import app.core.utils.AppRouter
import app.core.utils.DialogUtils
import app.core.utils.MoneyFormatter
import app.core.utils.ThemeUtils
import app.core.utils.ViewUtils
import app.svg.vector.drawable.PathVectorDrawable
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import com.norneno.domain.BasketManager
import com.norneno.domain.command.GetClientInfoCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.executor.runner.CommandRunner
import com.norneno.domain.order.OfferChecker
import com.norneno.domain.order.OfferRoutes
import com.norneno.domain.order.OrderManager
import com.norneno.domain.order.SpecialOfferManager
import com.norneno.domain.callback.ResultCallback
import com.norneno.presentation.base.navigation.Navigation
import com.norneno.presentation.base.view.LoadingIndicator
import com.norneno.presentation.base.view.toolbar.FSToolbar
import com.norneno.presentation.base.view.toolbar.ToolbarMenu
import com.norneno.presentation.feature.basket.view.adapter.CartItemCallback
import com.norneno.presentation.utils.Injector
import com.norneno.presentation.utils.animation.BasketItemAnimator
import javax.inject.Inject
import ru.NorneNo.TverButikCvetovFleurbar.R

class BasketFragment : BaseFragment() {
    /**
     * The offer manager is used under the subscriber key "BasketFragment" by observe, loadOffers
     * and unsubscribe, so the key must stay the same in all of them.
     */
    @Inject
    lateinit var specialOfferManager: SpecialOfferManager
    @Inject
    lateinit var specialOfferChecker: OfferChecker
    @Inject
    lateinit var orderManager: OrderManager
    /**
     * Set in onViewCreated and cleared in onDestroyView, so callbacks reach it through ?. and do
     * nothing once the view is gone.
     */
    private var cartAdapter: BasketAdapter? = null
    private var toolbarMenu: ToolbarMenu? = null
    private var recyclerView: RecyclerView? = null
    private var emptyImageView: View? = null
    private var goToPersonalInfoButton: View? = null

    /**
     * Registered in onStart and removed in onStop; each basket change reapplies visibility and
     * re-registers the offer observer.
     */
    private val updateListener = object : BasketManager.Listener {
        override fun onChanged() {
            refreshBasket()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before the injected managers are read below, for example when the
        // adapter is built.
        Injector.inject(this)
        setupToolbar(view)

        recyclerView = view.findViewById(R.id.basket_recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(context)

        emptyImageView = view.findViewById(R.id.basket_empty_image)
        val colorMain = ThemeUtils.resolveColor(context, R.attr.colorEmptyIconMain)
        val colorLight = ThemeUtils.resolveColor(context, R.attr.colorEmptyIconLight)
        // Tint the paths of the empty-basket picture with the theme colours
        val drawable = PathVectorDrawable(context, R.drawable.empty_basket)
        drawable.findPath("path_1")?.setFillColor(colorLight)
        drawable.findPath("path_2")?.setStrokeColor(colorMain)
        drawable.findPath("path_3")?.setStrokeColor(colorLight)
        drawable.findPath("path_4")?.setFillColor(colorMain)
        drawable.findPath("path_5")?.setStrokeColor(colorLight)
        drawable.findPath("path_6")?.setFillColor(colorLight)
        drawable.findPath("path_7")?.setStrokeColor(colorLight)
        drawable.findPath("path_basket_button")?.setFillColor(ThemeUtils.resolveAccentColor(context))
        (emptyImageView as ImageView).setImageDrawable(drawable)

        recyclerView!!.itemAnimator = BasketItemAnimator()
        goToPersonalInfoButton = view.findViewById(R.id.basket_go_to_personal_info)
        // The button starts hidden when the basket is empty; updateViewVisibility keeps it in step
        // later on.
        goToPersonalInfoButton?.let { ViewUtils.setVisible(it, !basketManager.isEmpty()) }

        goToPersonalInfoButton?.setOnClickListener {
            // Navigation happens only if the order manager allows it, and total is read at click
            // time, so it reflects the basket as it is then.
            if (orderManager.canOrder(context)) {
                AppRouter.get().navigate(Navigation.screen(OfferRoutes.createOrderInfo(basketManager, total)), false)
            }
        }

        // Tapping the empty-basket picture records the event and opens the main menu; if navigator
        // is null, only the tracking happens.
        view.findViewById<View>(R.id.basket_empty_image).setOnClickListener {
            EmptyBasketTracker.track()
            navigator?.showMenu(MenuTypeItem.MENU)
        }

        // The adapter gets the basket, the offer manager and the item callback; the item callback
        // sends edits back into this fragment.
        cartAdapter = BasketAdapter(basketManager, specialOfferManager, CartItemListener())
        cartAdapter!!.load(false)
        recyclerView!!.adapter = cartAdapter

        // Sets the first state of the order button, the clear action and the empty picture from
        // the current basket.
        updateViewVisibility()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so client info and offers are fetched again each time the screen
        // comes back.
        loadBasketInfo()
        observeOffers()
        basketManager.addListener(updateListener)
        // The pending flag is always reset; a set flag opens the next step at once
        val autoClick = PendingActions.consumeAutoClick()
        PendingActions.setAutoClick(false)
        if (autoClick) {
            goToPersonalInfoButton?.performClick()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with addListener in onStart, so the fragment gets no basket callbacks while
        // stopped.
        basketManager.removeListener(updateListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This is called only for configuration changes that the activity handles itself; it
        // closes any open keyboard on the view.
        view?.let(ViewUtils::hideKeyboard)
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<FSToolbar>(R.id.basket_toolbar)
        initToolbar(toolbar)

        // The delete icon opens a confirmation dialog; updateViewVisibility hides it whenever the
        // basket is empty.
        val menu = ToolbarMenu()
        menu.setIcon(R.drawable.ic_delete_basket)
        menu.setOnClick {
            showClearBasketDialog()
        }
        toolbar.addMenu(menu)
        toolbarMenu = menu
    }

    private fun showClearBasketDialog() {
        // The timer started here is stopped by either button; only clearing tracks the clear event.
        Analytics.startTimer()
        DialogUtils.showDialog(this, R.string.basket_clean_confirm) {
            DialogButtons.addPositiveButton(this) {
                this@BasketFragment.view?.let(ViewUtils::hideKeyboard)
                // Clearing the basket triggers the basket listener while started, which switches
                // the screen to the empty state.
                basketManager.clear()
                Analytics.stopTimer()
                Analytics.trackClearBasket()
            }

            DialogButtons.addNegativeButton(this) { Analytics.stopTimer() }
        }
    }

    private fun loadBasketInfo() {
        val token = Preferences.getSessionId()
        // Without a session id there is no client to query, so the request is skipped.
        if (token.isNullOrEmpty()) return

        val callback = ResultCallback<ClientResponse>()
        callback.started = true
        // A successful client-info response only refreshes the adapter; failures are not handled
        // here.
        callback.setOnSuccess { cartAdapter?.refresh() }
        CommandRunner.execute(commandContext, GetClientInfoCommand(), callback)
    }

    private fun observeOffers() {
        // Each offer update refreshes the list, since offers can change the prices or rows the
        // adapter shows.
        specialOfferManager.observe("BasketFragment") {
            cartAdapter?.refresh()
        }
    }

    /**
     * Recomputed on every read from basketManager.totalPrice().
     */
    private val total: Double
        get() = basketManager.totalPrice()

    private fun refreshBasket() {
        updateViewVisibility()
        observeOffers()
    }

    /**
     * The empty picture is shown exactly when the order button and the clear action are hidden,
     * and the other way round.
     */
    private fun updateViewVisibility() {
        goToPersonalInfoButton?.let { ViewUtils.setVisible(it, !basketManager.isEmpty()) }
        toolbarMenu?.setVisible(!basketManager.isEmpty())
        emptyImageView?.let { ViewUtils.setVisible(it, basketManager.isEmpty()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and dropping its reference keeps it from outliving the destroyed
        // view hierarchy.
        recyclerView?.adapter = null
        cartAdapter = null
        // Stops the offer callbacks registered under this key by observeOffers and loadOffers.
        specialOfferManager.unsubscribe("BasketFragment")
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    private fun addPromoCode(promo: String, loading: LoadingIndicator) {
        // An empty promo code is ignored without any message.
        if (promo.isEmpty()) return

        // A code already on the basket is rejected before any loading starts.
        if (basketManager.hasPromoCode(promo)) {
            DialogUtils.showDialog(this, R.string.error_special_offer_promo_code_added) {
                DialogButtons.addPositiveButton(this) {}
            }
            return
        }

        loading.show()
        // Offers are matched by promoCode ignoring case, so "spring" finds an offer coded
        // "SPRING"; only the first match is used.
        specialOfferManager.loadOffers(false, "BasketFragment") { workOffers ->
            workOffers
                    .firstOrNull { promo.equals(it.promoCode, true) }
                    ?.let { offer ->
                        specialOfferManager.validate(offer)
                                ?.let {
                                    // A non-null result from validate means the offer fails the
                                    // local check, so its message is shown and no online check
                                    // runs.
                                    showOfferMessage(offer, it)
                                    loading.hide()
                                }
                                ?: specialOfferChecker.checkOfferOnline(offer, loading) { valid, e ->
                                    loading.hide()
                                    // An online error other than NONE is shown as a message; if
                                    // the error is null or NONE, the result goes to
                                    // handleOfferResult.
                                    offer.getOnlineOfferError()
                                            ?.takeIf { it != SpecialOfferError.NONE }
                                            ?.let { showOfferMessage(offer, it) }
                                            ?: handleOfferResult(offer, valid, e)
                                }
                    }
                    ?: run {
                        // No loaded offer carries this code, so loading stops and a not-found
                        // dialog appears.
                        loading.hide()
                        DialogUtils.showContextDialog(context, R.string.error_special_offer_promo_not_found) {
                            DialogButtons.addPositiveButton(this) {}
                        }
                    }
        }
    }

    private fun handleOfferResult(offer: SpecialOffer, valid: Boolean, throwable: Throwable?) {
        // A network failure is reported first, so the valid flag is ignored when there was no
        // connection.
        if (throwable is NoInternetException) {
            DialogUtils.showDialog(this, R.string.error_loading) {
                DialogButtons.addPositiveButton(this) {}
            }
        } else if (!valid) {
            DialogUtils.showDialog(this, R.string.error_special_offer_promo_expired) {
                DialogButtons.addPositiveButton(this) {}
            }
        } else {
            // The offer is marked as working and attached to the basket before anything tries to
            // apply it.
            offer.setOfferPromoWork(true)
            basketManager.setOffer(offer)

            // The added dialog appears if the context is not a NavigationHost or applyOffer does
            // not return true.
            if ((context as? NavigationHost)?.let { specialOfferManager.applyOffer(it, offer) } != true) {
                DialogUtils.showDialog(this, R.string.special_offer_promo_code_added) {
                    DialogButtons.addPositiveButton(this) {}
                }
            }
        }
    }

    private fun showOfferMessage(offer: SpecialOffer, error: SpecialOfferError?) {
        // If the manager has no message for this offer and error, no dialog is shown.
        specialOfferManager.getMessage(offer, error)?.let {
            DialogUtils.showMessage(this, it) {
                DialogButtons.addPositiveButton(this) {}
            }
        }
    }

    /**
     * Every item action records analytics first and then changes the basket; the resulting change
     * notice reaches refreshBasket while the fragment is started.
     */
    private inner class CartItemListener : CartItemCallback {
        override fun removeCartItem(cartItem: CartItem) {
            CartAnalytics.trackCartChange()
            basketManager.removeItem(cartItem)
        }

        override fun increaseCount(cartItem: CartItem) {
            // Adding records the formatted cost of the chosen parameter together with the app
            // currency.
            CartAnalytics.trackAddToCart(MoneyFormatter.format(cartItem.chosenParameter.cost), AppSettings.currency())
            basketManager.increaseCount(cartItem)
        }

        override fun decreaseCount(cartItem: CartItem) {
            CartAnalytics.trackCartChange()
            basketManager.decreaseCount(cartItem)
        }

        override fun applyPromoCode(promoName: String, progress: LoadingIndicator) {
            // Hands the code and the adapter's progress indicator to addPromoCode, which hides the
            // indicator on every path after showing it.
            addPromoCode(promoName, progress)
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; all setup happens in the lifecycle methods.
         */
        fun create(): BasketFragment {
            return BasketFragment()
        }
    }
}
