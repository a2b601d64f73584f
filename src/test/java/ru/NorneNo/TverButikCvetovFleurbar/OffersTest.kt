/*
 * Drives special offers through the basket screen of a real MainActivity under Robolectric, which
 * talks to ShopServer over HTTP. Offers are loaded by the fragment's specialOfferManager and
 * checked online by specialOfferChecker. They are then validated against basketManager and
 * applied, in one case through a BottomDialog gift choice. Before each test, setUp resets the
 * server and signs in one client with a name and a birth date. Network answers arrive
 * asynchronously, so each step that waits uses Shop.await to turn the main looper until its
 * callback has set a value.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import android.widget.RadioButton
import app.basket.fragment.BasketFragment
import app.core.ui.base.activity.MainActivity
import app.core.ui.views.selection.SelectionView
import com.google.gson.JsonParser
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.BranchCommand
import com.norneno.domain.command.SignInCommand
import com.norneno.domain.command.SubmitOrderCommand
import com.norneno.domain.command.UpdateClientCommand
import com.norneno.domain.order.OfferChecker
import com.norneno.presentation.base.bottomDialog.BottomDialog
import com.norneno.presentation.base.view.ProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.ShopServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Special offers as the basket screen's managers run them: loaded and checked with the server,
 * validated against the basket, and applied.
 */
@RunWith(RobolectricTestRunner::class)
class OffersTest {
    /**
     * Field initializers run before setUp, so the activity comes up before the server is reset and
     * signed in. setup() takes it through create, start and resume.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Read again on each use, and it assumes the basket fragment is the first one in the fragment
     * manager.
     */
    private val fragment get() = activity.supportFragmentManager.fragments[0] as BasketFragment
    private val basket get() = fragment.basketManager

    @Before
    fun setUp() {
        Shop.start()
        // The phone has to match the server's pattern of 10 to 15 digits after an optional plus,
        // or sign_in answers WRONG_PHONE.
        Shop.load(SignInCommand(JsonParser.parseString("""{"action":"sign_in","phone":"+79990000001"}""").asJsonObject))
        // With this birth date, offer 4 is expected to fail the birthday check in
        // loadedOffersAreCheckedAndObserved.
        Shop.load(UpdateClientCommand("Anna", "1990-01-01"))
    }

    /**
     * force defaults to true. The result is keyed by offer id, so a later offer with the same id
     * replaces an earlier one.
     */
    private fun loadOffers(force: Boolean = true): Map<String, SpecialOffer> {
        var offers: List<SpecialOffer>? = null
        fragment.specialOfferManager.loadOffers(force, "test") { offers = it }
        // Fails the test if the callback has not delivered within Shop.await's 10 s.
        Shop.await { offers != null }
        return offers!!.associateBy { it.id }
    }

    private fun add(parameterId: Int, times: Int = 1) {
        // Loads the branch menu on every call and takes the first food that has a parameter with
        // this id. The !! throws if the menu has no foods or parameters.
        val food = Shop.load(BranchCommand()).foods!!.first { food -> food.parameters!!.any { it.parameterId == parameterId } }
        repeat(times) { basket.increaseCount(CartItem(food, food.parameters!!.first { it.parameterId == parameterId })) }
    }

    @Test
    fun loadedOffersAreCheckedAndObserved() {
        var observed = emptyList<SpecialOffer>()
        fragment.specialOfferManager.observe("observer") { observed = it }
        val offers = loadOffers()
        // The observer registered before the load is expected to receive all six loaded offers.
        assertEquals(6, observed.size)
        assertEquals(SpecialOfferError.NONE, offers["3"]!!.onlineOfferError)
        assertEquals(SpecialOfferError.NONE, offers["2"]!!.onlineOfferError)
        assertEquals(SpecialOfferError.BIRTHDAY, offers["4"]!!.onlineOfferError)
    }

    @Test
    fun conditionAgainstTheBasket() {
        val offers = loadOffers()
        val roseDay = offers["2"]!!
        // Parameter 111 alone does not meet offer 2's condition; once 102 is added, validate
        // returns null.
        add(111)
        val error = fragment.specialOfferManager.validate(roseDay)
        assertEquals(SpecialOfferError.CONDITION, error)
        assertEquals("The basket lacks what the offer «Rose day» needs", fragment.specialOfferManager.getMessage(roseDay, error))
        add(102)
        assertNull(fragment.specialOfferManager.validate(roseDay))
        // Clearing the basket first means offer 1 is judged against parameter 131 alone.
        basket.clear()
        add(131)
        assertEquals(SpecialOfferError.CONDITION, fragment.specialOfferManager.validate(offers["1"]!!))
    }

    @Test
    fun checkerResultsAfterAnOrderAndOnABirthday() {
        // After this order, the server answers check_first_purchase_exist with valid and
        // check_reuse with deny for offer_id 2. These are expected to become FIRST_PURCHASE and
        // PROMO_REUSE below.
        Shop.load(SubmitOrderCommand(JsonParser.parseString("""{"items":[{"id":101,"count":1}],"offer_id":"2"}""").asJsonObject))
        // Born in a leap year: from March on the day of the year differs from this year's
        Shop.load(UpdateClientCommand("Anna", "1992-" + SimpleDateFormat("MM-dd", Locale.US).format(Date())))
        val offers = loadOffers()
        assertEquals(SpecialOfferError.FIRST_PURCHASE, offers["3"]!!.onlineOfferError)
        assertEquals(SpecialOfferError.PROMO_REUSE, offers["2"]!!.onlineOfferError)
        assertEquals(SpecialOfferError.NONE, offers["4"]!!.onlineOfferError)
    }

    @Test
    fun checkerRetriesOnceAfterALostConnection() {
        // The first purchase check fails once and is asked again
        FoodItemsCache.setCachedResponse(Shop.load(BranchCommand()))
        // failNext(1) makes the server answer the next request with an empty 404. NONE is still
        // expected, so the retry must have reached the server.
        ShopServer.failNext(1)
        assertEquals(SpecialOfferError.NONE, loadOffers(false)["3"]!!.onlineOfferError)
        // Twice: the first purchase offer is refused
        FoodItemsCache.setCachedResponse(Shop.load(BranchCommand()))
        // Clears the flag that the first run set, so the first purchase check is made again.
        OfferChecker.setFirstPurchaseChecked(false)
        // Two failures in a row use up the single retry, so the offer is refused.
        ShopServer.failNext(2)
        assertEquals(SpecialOfferError.FIRST_PURCHASE, loadOffers(false)["3"]!!.onlineOfferError)
    }

    @Test
    fun promoCodeUsesAreCheckedOnline() {
        val offers = loadOffers()
        // Records only hideProgress, the call this test asserts on.
        val progress = object : ProgressView {
            var hidden = false
            override fun hideProgress() {
                hidden = true
            }

            override fun hideLoading() {}
        }
        var result: Boolean? = null
        // Offer 2 is expected to pass the online promo check, with the progress hidden when the
        // answer comes.
        fragment.specialOfferChecker.checkOfferOnline(offers["2"]!!, progress) { valid, _ -> result = valid }
        Shop.await { result != null }
        assertTrue(result!! && progress.hidden)
        // Cleared so that the next await waits for the second callback, not the first.
        result = null
        fragment.specialOfferChecker.checkOfferOnline(offers["6"]!!, progress) { valid, _ -> result = valid }
        Shop.await { result != null }
        assertFalse(result!!)
        // The error is expected on the offer object itself, which is why the entry from the
        // earlier map is read.
        assertEquals(SpecialOfferError.PROMO_COUNT, offers["6"]!!.onlineOfferError)
    }

    @Test
    fun giftChoice() {
        val offers = loadOffers()
        add(101)
        // true means a choice dialog was opened. The false for offer 4 below means the gift was
        // added at once.
        assertTrue(fragment.specialOfferManager.applyOffer(activity, offers["1"]!!))
        val dialog = ShadowDialog.getLatestDialog() as BottomDialog
        Shop.await { dialog.isShowing }
        // The action stays disabled until a gift is chosen.
        assertFalse(dialog.actionButton.isEnabled)
        // The SelectionView is expected as the second child of the action button's parent, and its
        // second radio button is the second gift.
        val selection = (dialog.actionButton.parent as android.view.ViewGroup).getChildAt(1) as SelectionView
        (selection.getChildAt(1) as RadioButton).isChecked = true
        assertTrue(dialog.actionButton.isEnabled)
        dialog.actionButton.performClick()
        // The paid rose from add(101) stays first, and the chosen gift follows as a free item.
        assertEquals(listOf("Red roses" to false, "Chocolate" to true), basket.items.map { it.food.name to it.freeItem })
        // A single gift needs no choice: it goes into the basket
        assertFalse(fragment.specialOfferManager.applyOffer(activity, offers["4"]!!))
        assertEquals("Greeting card", basket.items.last().food.name)
    }
}
