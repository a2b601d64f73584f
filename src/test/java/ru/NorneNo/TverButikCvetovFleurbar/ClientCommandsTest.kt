/*
 * Signs a client in through Shop and runs the client commands against ShopServer, checking the
 * data returned and what Preferences keeps. The helpers build a sign-in request and an order JSON
 * with one of each item id, an optional offer id and an optional promo code. A third helper finds
 * a special offer in the loaded menu by id. Several tests place orders first, because order
 * history, feedback and the offer checks rely on earlier orders. ShopServer's own calls complete
 * payments or fail requests where a test needs that.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import android.graphics.Bitmap
import app.core.data.local.Platform
import app.core.data.local.Preferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.domain.command.AddressesCommand
import com.norneno.domain.command.CheckOfferReuseCommand
import com.norneno.domain.command.CheckPromoCodeCommand
import com.norneno.domain.command.CheckTransactionCommand
import com.norneno.domain.command.GetFeedbackOrdersCommand
import com.norneno.domain.command.GetHistoryOrdersCommand
import com.norneno.domain.command.FavoriteItemsCommand
import com.norneno.domain.command.FeedbacksCommand
import com.norneno.domain.command.DeleteAddressCommand
import com.norneno.domain.command.CheckFirstPurchaseCommand
import com.norneno.domain.command.CheckBirthdayOfferCommand
import com.norneno.domain.command.GetBonusesCommand
import com.norneno.domain.command.GetClientInfoCommand
import com.norneno.domain.command.GetOrderLocationCommand
import com.norneno.domain.command.NotificationsCommand
import com.norneno.domain.command.UpdateFavoriteItemsCommand
import com.norneno.domain.command.SendWebOrderCommand
import com.norneno.domain.command.SendFeedbackCommand
import com.norneno.domain.command.SendFeedbackWithPhotoCommand
import com.norneno.domain.command.SetDeliveryAddressCommand
import com.norneno.domain.command.SignInCommand
import com.norneno.domain.command.SignOutCommand
import com.norneno.domain.command.SubmitOrderCommand
import com.norneno.domain.command.UpdateClientCommand
import com.norneno.data.dto.specialOffers.SpecialOfferError
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.exception.ServerException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.command.BranchCommand
import com.norneno.presentation.feature.feedback.view.FeedbackUserType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ShopServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The signed-in client's commands: session, profile, addresses, favourites, orders, payments,
 * offer checks and feedback.
 */
@RunWith(RobolectricTestRunner::class)
class ClientCommandsTest {
    @Before
    fun setUp() = Shop.start()

    /**
     * Uses run so the outcome's error can be checked, as it is for the malformed phone.
     */
    private fun signIn(phone: String = "+79990000001") =
        Shop.run(SignInCommand(JsonParser.parseString("""{"action":"sign_in","phone":"$phone"}""").asJsonObject))

    private fun order(vararg ids: Int, offerId: String? = null, promoCode: String? = null) = JsonObject().apply {
        // Each id becomes one line with count 1; addProperty with a null value stores JSON null
        // for offer_id and promo_code.
        add("items", JsonArray().apply { ids.forEach { add(JsonParser.parseString("""{"id":$it,"count":1}""")) } })
        addProperty("offer_id", offerId)
        addProperty("promo_code", promoCode)
    }

    /**
     * Loads the menu on each call and throws NoSuchElementException if no offer has the id.
     */
    private fun offer(id: String) = Shop.load(BranchCommand()).specialOffers!!.first { it.id == id }

    @Test
    fun sessionIsStoredAndCleared() {
        // Before sign-in there is no session, so client info fails with SessionNotFountException.
        assertTrue(Shop.run(GetClientInfoCommand()).error is SessionNotFountException)
        assertTrue(signIn("12-34").error is IncorrectPhoneException)
        // A rejected phone leaves no session id stored.
        assertNull(Preferences.getSessionId())
        signIn()
        assertFalse(Preferences.getSessionId().isNullOrEmpty())
        // Signing out removes the stored session id.
        Shop.load(SignOutCommand())
        assertNull(Preferences.getSessionId())
    }

    @Test
    fun profileIsStored() {
        signIn()
        // Updating the profile also saves the client locally, date of birth included.
        assertEquals("Anna", Shop.load(UpdateClientCommand("Anna", "1990-05-17")).data!!.name)
        assertEquals("1990-05-17", Preferences.getClient()!!.dateOfBirth)
        // With the saved client wiped, fetching client info stores it again with the name from the
        // server.
        Preferences.saveClient(null)
        assertEquals("+79990000001", Shop.load(GetClientInfoCommand()).data!!.phone)
        assertEquals("Anna", Preferences.getClient()!!.name)
    }

    @Test
    fun addressesAddListAndDelete() {
        signIn()
        // The list is asked for by the app version code as the city
        Shop.load(SetDeliveryAddressCommand(Address(Platform.appVersionCode(), "Sovetskaya", "1")))
        // The Tverskaya address uses city 1 and is left out of the list.
        Shop.load(SetDeliveryAddressCommand(Address(1, "Tverskaya", "2")))
        val addresses = Shop.load(AddressesCommand()).data!!
        assertEquals(listOf("Sovetskaya"), addresses.map { it.street })
        Shop.load(DeleteAddressCommand(addresses[0].id))
        // The refresh drops the cache, so the last value is the fresh list, which is now empty.
        assertTrue(Shop.run(AddressesCommand(), refresh = true).values.last().data!!.isEmpty())
        // Deleting the same id again fails with the message Nothing was found.
        assertEquals("Nothing was found", Shop.run(DeleteAddressCommand(addresses[0].id)).error!!.message)
    }

    @Test
    fun favourites() {
        signIn()
        Shop.load(UpdateFavoriteItemsCommand(JsonParser.parseString("""{"items":[10,12]}""").asJsonObject))
        assertEquals(listOf(10, 12), Shop.load(FavoriteItemsCommand()).data)
    }

    @Test
    fun ordersPagedWithTheirBonusesNotificationsAndLocation() {
        signIn()
        // The first order, items 101 and 131, returns message settings titled Thank you.
        assertEquals("Thank you", Shop.load(SubmitOrderCommand(order(101, 131))).messageSettings!!.title)
        Shop.load(SubmitOrderCommand(order(121)))
        Shop.load(SubmitOrderCommand(order(141)))
        // Pages hold two orders, newest first: orders 141 and 121 cost 200 and 3200, and the first
        // order's 2500 + 150 = 2650 follows.
        val first = Shop.load(GetHistoryOrdersCommand(null, 2)).orders!!
        assertEquals(listOf(200.0, 3200.0), first.map { it.total })
        // The second page starts after the id of the last order already seen.
        assertEquals(listOf(2650.0), Shop.load(GetHistoryOrdersCommand(first[1].id, 2)).orders!!.map { it.total })
        // The location is asked for the newest order.
        assertEquals(56.8587, Shop.load(GetOrderLocationCommand(first[0].id!!)).data!!.latitude, 0.0)
        assertEquals(3, Shop.load(GetBonusesCommand(10, null)).data!!.size)
        // Notifications are paged too, and a limit of 2 returns exactly two.
        assertEquals(2, Shop.load(NotificationsCommand(null, 2)).notifications!!.size)
    }

    @Test
    fun paymentIsCompletedOnlyByThePaymentService() {
        signIn()
        // A web order returns the payment id that is then polled.
        val id = Shop.load(SendWebOrderCommand(order(101))).paymentId
        assertFalse(Shop.load(CheckTransactionCommand(id)).isCompleted)
        // Until the server is told the payment is complete, polling reports it as not completed.
        ShopServer.completePayment(id)
        assertTrue(Shop.load(CheckTransactionCommand(id)).isCompleted)
    }

    @Test
    fun offerChecks() {
        signIn()
        val roses = offer("2")
        // The first-purchase check is invalid before any order and valid once one is placed.
        assertFalse(Shop.load(CheckFirstPurchaseCommand()).isValid())
        assertTrue(Shop.load(CheckOfferReuseCommand(roses)).isValid())
        assertTrue(Shop.load(CheckPromoCodeCommand(roses)).isValid())
        // Ordering with offer 2 and promo ROSES uses up that offer, so the reuse check then fails
        // and records PROMO_REUSE on the offer object itself.
        Shop.load(SubmitOrderCommand(order(101, offerId = "2", promoCode = "ROSES")))
        assertTrue(Shop.load(CheckFirstPurchaseCommand()).isValid())
        assertFalse(Shop.load(CheckOfferReuseCommand(roses)).isValid())
        assertEquals(SpecialOfferError.PROMO_REUSE, roses.onlineOfferError)

        val used = offer("6")
        // Offer 6's promo check fails and records PROMO_COUNT on the offer.
        assertFalse(Shop.load(CheckPromoCodeCommand(used)).isValid())
        assertEquals(SpecialOfferError.PROMO_COUNT, used.onlineOfferError)

        // The birthday offer becomes valid once the stored date of birth falls on today's month
        // and day, in any year.
        assertFalse(Shop.load(CheckBirthdayOfferCommand()).isValid())
        // Locale.US keeps the month and day in ASCII digits.
        Shop.load(UpdateClientCommand("Anna", "1990-" + SimpleDateFormat("MM-dd", Locale.US).format(Date())))
        assertTrue(Shop.load(CheckBirthdayOfferCommand()).isValid())
    }

    @Test
    fun feedbackWithAndWithoutPhotoSortedByDate() {
        signIn()
        Shop.load(SubmitOrderCommand(order(101)))
        Shop.load(SubmitOrderCommand(order(121)))
        // Both new orders await feedback, and one review is sent for each of them.
        val awaiting = Shop.load(GetFeedbackOrdersCommand()).orderFeedbacks!!.map { it.orderId!! }
        assertEquals(2, awaiting.size)
        assertTrue(Shop.load(SendFeedbackCommand("Lovely", FeedBackType.GOOD, awaiting[0])).isSuccess)
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg")
        // A 40x30 PNG written to the cache directory serves as the photo.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(Shop.load(SendFeedbackWithPhotoCommand("Late", FeedBackType.BAD, image, awaiting[1])).isSuccess)
        // Once both orders have feedback, none are left waiting for it.
        assertTrue(Shop.load(GetFeedbackOrdersCommand()).orderFeedbacks!!.isEmpty())
        // The server sends the newest first
        val feedbacks = Shop.load(FeedbacksCommand(FeedbackUserType.FEEDBACK_USER, 10, null)).feedbacks!!
        assertEquals(listOf("Lovely", "Late"), feedbacks.map { it.text })
        // Status strings are the lowercase names of the FeedBackType values sent.
        assertEquals(listOf("good", "bad"), feedbacks.map { it.status })
        // Order 99 was never placed, so feedback on it fails with a ServerException.
        assertTrue(Shop.run(SendFeedbackCommand("Again", FeedBackType.GOOD, "99")).error is ServerException)
    }
}
