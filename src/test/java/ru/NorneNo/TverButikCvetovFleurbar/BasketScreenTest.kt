/*
 * Drives MainActivity's basket screen under Robolectric. launch fills a BasketManager with menu
 * items picked by parameter id, then restarts the application so that the activity reads that
 * stored basket. Helpers walk the whole view tree to find shown views by id, click them and call
 * Shop.settle, and read or answer the latest AlertDialog. The tests cover counts and totals, the
 * clear confirmation, promo codes and the choice of a gift, signing in before an order can be
 * placed, and coming back from the menu.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import app.core.data.local.Preferences
import app.core.ui.base.activity.MainActivity
import app.core.ui.feature.order.OrderInfoFragment
import app.core.ui.feature.signin.SignInFragment
import com.google.gson.JsonParser
import com.norneno.domain.BasketManager
import com.norneno.domain.command.BranchCommand
import com.norneno.domain.command.SignInCommand
import com.norneno.presentation.base.bottomDialog.BottomDialog
import com.norneno.presentation.base.view.toolbar.FSToolbar
import com.norneno.data.dto.cart.CartItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The basket screen as the app starts it, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BasketScreenTest {
    /**
     * Set by launch, and set again when a test rebuilds the activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = Shop.start()

    /**
     * Each argument is a parameter id, and repeating one adds that item again, so 101, 101 gives
     * count 2.
     */
    private fun launch(vararg parameterIds: Int) {
        val menu = Shop.load(BranchCommand())
        val basket = BasketManager()
        parameterIds.forEach { id ->
            val food = menu.foods!!.first { food -> food.parameters!!.any { it.parameterId == id } }
            basket.increaseCount(CartItem(food, food.parameters!!.first { it.parameterId == id }))
        }
        // The app starts afresh, as in a new process, and reads the basket kept before
        RuntimeEnvironment.getApplication().onCreate()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Shop.settle runs after every action the tests take, before any view is read.
        Shop.settle()
    }

    /**
     * Lists the root and then all its descendants, depth first.
     */
    private fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Only views on screen count, so hidden views that share the id are skipped.
     */
    private fun shown(id: Int) = views().filter { it.id == id && it.isShown }

    /**
     * The cast throws if the id does not belong to a TextView.
     */
    private fun texts(id: Int) = shown(id).map { (it as TextView).text.toString() }

    private fun click(id: Int, index: Int = 0) {
        shown(id)[index].performClick()
        Shop.settle()
    }

    /**
     * The fragment in the content container, used to tell which screen is open.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(android.R.id.content)

    /**
     * The clear action is the toolbar's first menu item.
     */
    private val clearIcon get() = activity.findViewById<FSToolbar>(R.id.basket_toolbar).menu.getItem(0)

    /**
     * Null when no alert has been shown since the last reset.
     */
    private fun alert(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        Shop.settle()
    }

    private fun applyPromo(code: String) {
        // Clearing the latest alert first makes a code that shows no alert read as null, as the
        // empty code does.
        ShadowAlertDialog.reset()
        (shown(R.id.basket_promo_code)[0] as EditText).setText(code)
        click(R.id.basket_promo_apply)
        Shop.settle()
    }

    @Test
    fun startShowsTheBasket() {
        launch()
        assertEquals(1, shown(R.id.basket_empty_image).size)
        assertTrue(shown(R.id.basket_go_to_personal_info).isEmpty())
        // An empty basket shows its picture and hides both the next-step button and the clear
        // icon.
        assertFalse(clearIcon.isVisible)
        // Finishing lets launch build a fresh activity for the filled basket.
        activity.finish()

        launch(101, 101, 131)
        assertEquals(listOf("Red roses", "Greeting card"), texts(R.id.basket_item_name))
        assertEquals(listOf("2", "1"), texts(R.id.basket_item_count))
        // Two roses at 2500 plus the card at 150 give 5150.00.
        assertEquals(listOf("Total: 5150.00 RUB"), texts(R.id.basket_total))
        assertTrue(shown(R.id.basket_empty_image).isEmpty())
        assertTrue(clearIcon.isVisible)
    }

    @Test
    fun plusMinusAndRemove() {
        launch(101, 131)
        // Plus on the roses row makes it 2, and the total becomes 2500 + 2500 + 150 = 5150.
        click(R.id.basket_item_plus, 0)
        assertEquals(listOf("2", "1"), texts(R.id.basket_item_count))
        assertEquals(listOf("Total: 5150.00 RUB"), texts(R.id.basket_total))
        // The increase logs an add_to_cart event with the unit price under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "add_to_cart 2500.00 RUB" })
        // Minus on the card row, whose count is 1, removes the row.
        click(R.id.basket_item_minus, 1)
        assertEquals(listOf("Red roses"), texts(R.id.basket_item_name))
        click(R.id.basket_item_remove, 0)
        assertEquals(1, shown(R.id.basket_empty_image).size)
    }

    @Test
    fun clearAsksFirst() {
        launch(101)
        // Fires the clear icon's action through the menu, as a tap would.
        activity.findViewById<FSToolbar>(R.id.basket_toolbar).menu.performIdentifierAction(clearIcon.itemId, 0)
        Shop.settle()
        assertEquals("Clear the basket?", alert())
        // Declining keeps the basket; the second attempt is confirmed, empties it and hides the
        // clear icon again.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("Red roses"), texts(R.id.basket_item_name))
        activity.findViewById<FSToolbar>(R.id.basket_toolbar).menu.performIdentifierAction(clearIcon.itemId, 0)
        Shop.settle()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(texts(R.id.basket_item_name).isEmpty())
        assertFalse(clearIcon.isVisible)
    }

    @Test
    fun promoCodes() {
        launch(101)
        // An empty code shows no alert at all.
        applyPromo("")
        assertNull(alert())
        applyPromo("NOPE")
        assertEquals("There is no such promo code", alert())
        applyPromo("USED")
        assertEquals("The promo code USED has no uses left", alert())

        // Two gifts to choose from
        applyPromo("spring")
        // The gift choice opens as a BottomDialog rather than an alert.
        val choice = ShadowDialog.getLatestDialog() as BottomDialog
        ((choice.actionButton.parent as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0).let { (it as RadioButton).isChecked = true }
        choice.actionButton.performClick()
        Shop.settle()
        assertEquals(listOf("Red roses", "Greeting card"), texts(R.id.basket_item_name))
        // The offer line names the applied offer.
        assertEquals(listOf("Offer: Spring gift"), texts(R.id.basket_offer))
        applyPromo("SPRING")
        // Codes compare without regard to case, so SPRING matches the spring offer already
        // applied.
        assertEquals("This promo code is applied already", alert())

        applyPromo("GIFT")
        assertEquals("The promo code is applied", alert())
    }

    @Test
    fun nextStepSignsInFirst() {
        launch(101)
        // Signed out, the stand-in can't check Rose day's reuse, so it counts as used
        applyPromo("ROSES")
        assertEquals("You have used the offer «Rose day» already", alert())
        // Signed out, the next step asks the client to sign in first, and accepting opens
        // SignInFragment.
        click(R.id.basket_go_to_personal_info)
        assertEquals("Sign in to place the order", alert())
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen is SignInFragment)
        // The sign-in view's first child is the phone field and its second is the button.
        val signIn = screen!!.requireView() as ViewGroup
        (signIn.getChildAt(0) as EditText).setText("+79990000001")
        signIn.getChildAt(1).performClick()
        // Waits until the order screen takes the place of sign-in.
        Shop.await { screen is OrderInfoFragment }
        // With the roses alone the order is one item at 2500.00.
        assertEquals("Items: 1. Total: 2500.00 RUB", (screen!!.requireView() as TextView).text.toString())

        // Opened again in the same process, the offers are checked for the signed-in client
        activity.finish()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Shop.settle()
        applyPromo("ROSES")
        assertEquals("The promo code is applied", alert())
        // ROSES now applies and adds its gift, the greeting card.
        assertEquals(listOf("Red roses", "Greeting card"), texts(R.id.basket_item_name))

        // Signed in, it opens at once; the free gift counts among the items
        activity.finish()
        launch(102)
        click(R.id.basket_go_to_personal_info)
        assertEquals("Items: 3. Total: 6500.00 RUB", (screen!!.requireView() as TextView).text.toString())
    }

    @Test
    fun emptyPictureLeadsToTheMenu() {
        launch()
        // Tapping the empty-basket picture opens the menu list.
        click(R.id.basket_empty_image)
        val menu = screen!!.requireView() as ListView
        // The list fills only later, hence the wait for its adapter.
        Shop.await { menu.adapter != null }
        assertEquals("Orchid — 3200.00 RUB", menu.adapter.getItem(2))
        // Picking Orchid adds it to the basket, and going back shows it there.
        menu.performItemClick(null, 2, 0)
        activity.onBackPressed()
        Shop.settle()
        assertEquals(listOf("Orchid"), texts(R.id.basket_item_name))
    }

    @Test
    fun signedInTheBasketLoadsTheClient() {
        // Signing in before launch makes the basket screen start with a session.
        Shop.load(SignInCommand(JsonParser.parseString("""{"action":"sign_in","phone":"+79990000001"}""").asJsonObject))
        launch(101)
        // Opening the basket while signed in loads the client into Preferences later, hence the
        // wait.
        Shop.await { Preferences.getClient() != null }
        assertEquals("+79990000001", Preferences.getClient()!!.phone)
    }
}
