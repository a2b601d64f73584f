/*
 * Tests two sets of ordering rules. The first is the basket order manager refusing to order
 * without a session and offering sign-in. The second is ModifierValidator counting selections per
 * select_type and validating whole groups. group() builds each group from JSON with three
 * modifiers of ids 1 to 3, so counts can be read back in order. ModifierValidator keeps a
 * choose-one warning flag between calls, so eachSelectTypesRule resets it first.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import android.app.AlertDialog
import android.content.DialogInterface
import app.basket.fragment.BasketFragment
import app.core.data.local.Preferences
import app.core.data.prefs.PendingActions
import app.core.ui.base.activity.MainActivity
import app.core.ui.feature.signin.SignInFragment
import com.google.gson.Gson
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.domain.order.ModifierValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OrderRulesTest {
    private fun parse(json: String) = Gson().fromJson(json, CategoryModifiers::class.java)

    /**
     * name and select_type both get the type, so every expected message starts with the type name,
     * as in "multiselect: at most 2".
     */
    private fun group(type: String, maximum: Int = 0, required: Boolean = false, minimum: Int = 0) = parse(
        """{"name":"$type","select_type":"$type","maximum_count":$maximum,"required":$required,"minimum_count":$minimum,
            "modifiers":[{"id":1},{"id":2},{"id":3}]}"""
    )

    @Test
    fun canOrderOnlySignedIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val orders = (activity.supportFragmentManager.fragments[0] as BasketFragment).orderManager
        // With any session id saved, canOrder is expected to pass without showing a dialog.
        Preferences.saveSessionId("s")
        assertTrue(orders.canOrder(activity))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        Preferences.saveSessionId(null)
        assertFalse(orders.canOrder(activity))
        // Declining the sign-in prompt is expected to leave no pending auto-click. settle(0) still
        // runs one idle pass because its loop is a do-while.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Shop.settle(0)
        assertFalse(PendingActions.consumeAutoClick())

        assertFalse(orders.canOrder(activity))
        val alert: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // Accepting is expected to open SignInFragment and to leave an auto-click pending for
        // after sign-in.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Shop.await { activity.supportFragmentManager.findFragmentById(android.R.id.content) is SignInFragment }
        assertTrue(PendingActions.consumeAutoClick())
    }

    @Test
    fun eachSelectTypesRule() {
        // Resets the warning flag so that the "Only one option" warning is given in this test.
        ModifierValidator.setChooseOneWarned(false)
        val multi = group("multiselect", maximum = 2)
        // Two taps on the first modifier bring the group total to 2, so a tap on another modifier
        // is refused with the maximum.
        ModifierValidator.selectModifier(multi, multi.modifiers!![0], null)
        ModifierValidator.selectModifier(multi, multi.modifiers!![0], null)
        assertEquals("multiselect: at most 2", ModifierValidator.selectModifier(multi, multi.modifiers!![1], null))

        val one = group("choose_one", maximum = 2)
        // A second tap on the same choose_one modifier still leaves one selected.
        ModifierValidator.selectModifier(one, one.modifiers!![0], null)
        ModifierValidator.selectModifier(one, one.modifiers!![0], null)
        assertEquals(1, ModifierValidator.countSelected(one))

        var events = 0
        val option = group("multioption", maximum = 2)
        // The callback is expected to fire three times in all from the three calls that pass one,
        // the refused third tap included.
        ModifierValidator.selectModifier(option, option.modifiers!![0]) { events++ }
        ModifierValidator.selectModifier(option, option.modifiers!![0]) { events++ }
        assertEquals("multioption: at most 2", ModifierValidator.selectModifier(option, option.modifiers!![0]) { events++ })
        // Another option warns first, then replaces the choice
        assertTrue(ModifierValidator.selectModifier(option, option.modifiers!![1], null)!!.startsWith("Only one option"))
        assertNull(ModifierValidator.selectModifier(option, option.modifiers!![1], null))
        // Switching moves the choice: modifier 1 goes from 2 to 0, and modifier 2 gets 1.
        assertEquals(listOf(0, 1, 0), option.modifiers!!.map { it.count })
        assertEquals(3, events)

        // An unknown select_type is expected to act as a single choice, so the second selection
        // clears the first.
        val unknown = group("unknown")
        ModifierValidator.selectModifier(unknown, unknown.modifiers!![0], null)
        ModifierValidator.selectModifier(unknown, unknown.modifiers!![2], null)
        assertEquals(listOf(0, 0, 1), unknown.modifiers!!.map { it.count })
    }

    @Test
    fun selectionChecksMinimaMaximaAndEveryRequiredGroup() {
        val optional = group("multiselect", minimum = 1)
        val required = group("choose_one", required = true)
        // An empty optional group does not end the check
        assertEquals("choose_one: at least 1", ModifierValidator.validateSelection(listOf(optional, required)))
        // One selection in the required group is enough, even though the optional group's minimum
        // of 1 is unmet.
        required.modifiers!![0].incCount()
        assertNull(ModifierValidator.validateSelection(listOf(optional, required)))

        val tooMany = group("multiselect", maximum = 1, required = true)
        // Three selected against a maximum of 1 is reported even though the group is required and
        // otherwise filled.
        tooMany.modifiers!!.forEach { it.incCount() }
        assertEquals("multiselect: at most 1", ModifierValidator.validateSelection(listOf(tooMany)))
        val atLeast = group("multiselect", required = true, minimum = 2)
        atLeast.modifiers!![0].incCount()
        assertEquals("multiselect: at least 2", ModifierValidator.validateSelection(listOf(atLeast)))
        // For multioption the message expects a minimum of 1, not the group's minimum_count of 3.
        assertEquals("multioption: at least 1", ModifierValidator.validateSelection(listOf(group("multioption", required = true, minimum = 3))))
    }
}
