package com.norneno.domain.order

import app.core.ui.base.activity.NavigationHost
import app.core.ui.views.selection.SelectionView
import app.core.utils.ContextHelper
import app.network.response.MenuResponse
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import com.norneno.domain.BasketManager
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.callback.ResultCallback
import com.norneno.domain.command.BranchCommand
import com.norneno.presentation.base.bottomDialog.BottomDialog
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import ru.NorneNo.TverButikCvetovFleurbar.R

/**
 * The menu's special offers, checked with the server, and what the basket does with them. An
 * observer is told of the offers at once and on each load; one observer a tag.
 */
@Singleton
class SpecialOfferManager @Inject constructor(
    private val basketManager: BasketManager,
    private val offerChecker: OfferChecker,
    private val executor: CachedExecutor
) {
    private var offers: List<SpecialOffer> = emptyList()
    /**
     * Keyed by tag: observing again under a tag replaces its observer.
     */
    private val observers = HashMap<String, (List<SpecialOffer>) -> Unit>()
    // Loads under way by tag; unsubscribing drops the result
    private val pending = HashMap<String, (List<SpecialOffer>) -> Unit>()

    fun observe(tag: String, observer: (List<SpecialOffer>) -> Unit) {
        observers[tag] = observer
        // Called at once on the caller's thread; before the first check the list is empty.
        observer(offers)
    }

    fun unsubscribe(tag: String) {
        observers.remove(tag)
        // Without the pending entry, a load that ends later reaches nobody for this tag.
        pending.remove(tag)
    }

    /**
     * The last menu's offers unless force is set, else the menu loaded anew; either way checked
     * by OfferChecker before they are handed back.
     */
    fun loadOffers(force: Boolean, tag: String, result: (List<SpecialOffer>) -> Unit) {
        // A second load under the same tag replaces the first result; only the last one is called.
        pending[tag] = result
        val cached = FoodItemsCache.getCachedResponse()
        if (!force && cached != null) {
            check(cached, tag)
            return
        }
        val callback = object : ResultCallback<MenuResponse>() {
            // One answer only: the cached menu when the server has no newer one
            override fun isEmitCache() = false
        }
        callback.setOnSuccess { response ->
            FoodItemsCache.setCachedResponse(response)
            // The fresh menu is cached before the check, so a later unforced load reuses it.
            check(response, tag)
        }
        // On error the result gets the offers of the last check, possibly empty.
        callback.setOnError { pending.remove(tag)?.invoke(offers) }
        executor.execute(BranchCommand(), callback)
    }

    private fun check(response: MenuResponse, tag: String) {
        val loaded = response.specialOffers.orEmpty()
        offerChecker.checkOffers(loaded) {
            // Set only once OfferChecker calls back, so observers never get unchecked offers.
            offers = loaded
            pending.remove(tag)?.invoke(loaded)
            // A copy, so an observer may unsubscribe while being told.
            observers.values.toList().forEach { it(loaded) }
        }
    }

    /**
     * The condition's error when the basket lacks the items or categories that the offer's
     * condition names, else null.
     */
    fun validate(offer: SpecialOffer): SpecialOfferError? {
        val condition = offer.ids?.condition ?: return null
        // Free gifts do not count toward the condition.
        val paid = basketManager.items.filter { !it.freeItem }
        val items = condition.itemsCart
        val categories = condition.categoriesFood
        // One listed item is enough, and an empty or null list passes: if the offer needs A or B
        // and the basket holds B, it passes.
        val hasItems = items.isNullOrEmpty() || items.any { need ->
            paid.any { it.chosenParameter.parameterId == need.chosenParameter.parameterId }
        }
        val hasCategories = categories.isNullOrEmpty() || categories.any { need ->
            paid.any { it.food.categoryId == need.id }
        }
        // Both parts must pass; an offer with no condition already returned null above.
        return if (hasItems && hasCategories) null else SpecialOfferError.CONDITION
    }

    fun getMessage(offer: SpecialOffer, error: SpecialOfferError?): String? {
        val res = when (error) {
            SpecialOfferError.CONDITION -> R.string.error_special_offer_condition
            SpecialOfferError.FIRST_PURCHASE -> R.string.error_special_offer_first_purchase
            SpecialOfferError.PROMO_REUSE -> R.string.error_special_offer_reuse
            SpecialOfferError.BIRTHDAY -> R.string.error_special_offer_birthday
            // This message names the promo code, not the offer.
            SpecialOfferError.PROMO_COUNT -> return ContextHelper.context.getString(R.string.error_special_offer_promo_count, offer.promoCode)
            SpecialOfferError.NONE, null -> return null
        }
        return ContextHelper.context.getString(res, offer.name)
    }

    /**
     * Opens the gift choice when the offer gives one of several items, and returns true; a single
     * gift goes into the basket at once, and false is returned.
     */
    fun applyOffer(host: NavigationHost, offer: SpecialOffer): Boolean {
        val gifts = offer.ids?.action?.itemsCart.orEmpty()
        // Zero or one gift leaves nothing to choose; with zero nothing is added and false is still
        // returned.
        if (gifts.size < 2) {
            gifts.forEach { basketManager.increaseCount(it) }
            return false
        }
        val context = host.hostActivity()
        val actionText = context.getString(R.string.gift_choice_action)
        val selection = SelectionView(context)
        // The dialog is made after the selection, so the action reaches it through this ref,
        // filled below.
        val dialogRef = Ref.ObjectRef<BottomDialog?>()
        selection.setItems(gifts, EnableDialogAction(selection, dialogRef, actionText))
        // The confirm block adds each chosen gift through increaseCount, so a gift already in the
        // basket counts up.
        val dialog = BottomDialog(context, context.getString(R.string.gift_choice_title), selection) {
            selection.selectedItems.forEach { basketManager.increaseCount(it) }
        }
        dialogRef.element = dialog
        val shownRef = Ref.ObjectRef<BottomDialog>().apply { element = dialog }
        val disable = DisableDialogAction(shownRef, actionText)
        dialog.setOnShowListener { disable() }
        dialog.show()
        return true
    }
}
