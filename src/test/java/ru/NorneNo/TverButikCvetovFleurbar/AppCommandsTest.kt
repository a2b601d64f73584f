/*
 * Runs the app-level commands through Shop and checks both their results and what they leave in
 * stored preferences. Shop.load hands back a command's result directly. Shop.run hands back an
 * outcome that carries an error and the list of values delivered. An executor from Shop.executor
 * can be passed to several runs so that later runs follow earlier ones. The candidate test
 * bypasses commands and calls the second API through ApiClient, reading the raw Gson body.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import app.core.data.storage.AppPreferences
import app.core.data.storage.AppSettings
import app.core.data.storage.ThemePreferences
import app.core.data.network.api.ApiClient
import com.google.gson.internal.LinkedTreeMap
import com.norneno.domain.command.AboutCommand
import com.norneno.domain.command.BranchCommand
import com.norneno.domain.command.GetAppVersionCommand
import com.norneno.domain.command.LanguageCommand
import com.norneno.domain.command.LocationsCommand
import com.norneno.domain.command.PushTokenCommand
import com.norneno.domain.command.ServerTimeCommand
import com.norneno.domain.command.ThemeSettingsCommand
import com.norneno.domain.command.UnregisterAppCommand
import com.norneno.domain.command.VacanciesCommand
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.UnknownException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The commands of the app and the shop: device registration, settings, translations, menu,
 * locations, about and vacancies.
 */
@RunWith(RobolectricTestRunner::class)
class AppCommandsTest {
    /**
     * Every test begins with Shop.start; the registration test relies on the device still being
     * unknown at that point.
     */
    @Before
    fun setUp() = Shop.start()

    @Test
    fun timeAndVersion() {
        // The gap between server and device time must be within five seconds either way.
        assertTrue(Math.abs(Shop.load(ServerTimeCommand()).data!!.differenceInTime) <= 5)
        val version = Shop.load(GetAppVersionCommand())
        assertEquals("no", version.version)
        assertFalse(version.isUpdateRequired)
    }

    @Test
    fun registrationAndUnregistration() {
        // An unknown device cannot unregister; the executor reports any failure of a load as no connection
        val unknown = runCatching { UnregisterAppCommand(true).load() }.exceptionOrNull()
        // A direct load throws the server's error as an UnknownException whose message is the code
        // "26".
        assertTrue(unknown is UnknownException && unknown.message == "26")
        assertTrue(Shop.run(UnregisterAppCommand(true)).error is NoInternetException)

        // Registering a push token makes the device known, so the unregister that follows
        // succeeds.
        assertTrue(Shop.load(PushTokenCommand("token-1")).isSuccess)
        assertTrue(Shop.load(UnregisterAppCommand(true)).isSuccess)
        // It registered again with the session payload, so it can unregister once more
        assertTrue(Shop.load(UnregisterAppCommand(true)).isSuccess)
    }

    @Test
    fun themeSettingsAreStoredAndTheThemeAppliedOnANewColour() {
        // Theme flags are read straight from the "theme" shared preferences file; mode 0 is
        // private mode.
        val theme = RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0)
        // Starting from black makes sure the fetched colour differs, which is the case where a
        // theme gets applied.
        AppPreferences.setMainColor("#000000")
        // One executor serves both runs, so the second run meets the colour stored by the first.
        val executor = Shop.executor()
        Shop.run(ThemeSettingsCommand(), executor)
        assertEquals("#8E244D", AppPreferences.getMainColor())
        assertTrue(theme.getBoolean(ThemePreferences.AUTO_CHANGE, false))
        // After a new colour, the applied theme is named spring and automatic theme changes are
        // on.
        assertEquals("spring", theme.getString(ThemePreferences.APPLIED_THEME, null))
        // The same colour again, or a cached answer, resets the theme
        Shop.run(ThemeSettingsCommand(), executor)
        // A reset shows as no applied theme name at all.
        assertNull(theme.getString(ThemePreferences.APPLIED_THEME, null))
    }

    @Test
    fun translations() {
        // The translation map is keyed by string id; basket_title must map to the Russian word for
        // basket.
        assertEquals("Корзина", Shop.load(LanguageCommand()).data!!["basket_title"])
    }

    @Test
    fun menuIsLinked() {
        val menu = Shop.load(BranchCommand())
        // Categories get the indexes 0 to 2 in order, and Orchid gets index 2, the same position
        // where the menu screen test finds it.
        assertEquals(listOf(0, 1, 2), menu.categories!!.map { it.index })
        assertEquals(2, menu.foods!!.first { it.name == "Orchid" }.index)
        // Label 9 is not in the menu
        assertEquals(listOf("New"), menu.foods!!.first { it.name == "Tulips" }.labels.map { it.name })
        // Payment names keep the server's order, and loading the menu must also make AppSettings
        // report RUB as the currency.
        assertEquals(listOf("google_pay", "cash", "card"), menu.regionalSettings!!.payments!!.map { it.name })
        assertEquals("RUB", AppSettings.currency())
        val spring = menu.specialOffers!!.first { it.id == "1" }
        // Offer 1's action lists the cart items it adds; each must resolve to a food, be flagged
        // free and carry offer id 1.
        val gifts = spring.ids!!.action!!.itemsCart!!
        assertEquals(listOf("Greeting card", "Chocolate"), gifts.map { it.food.name })
        assertTrue(gifts.all { it.freeItem && it.offerId == "1" })
        // The offer's condition resolves to the Bouquets category.
        assertEquals(listOf("Bouquets"), spring.ids!!.condition!!.categoriesFood!!.map { it.name })
    }

    @Test
    fun locationsAreKeptWhenAsked() {
        // Passing false leaves the stored locations unset.
        Shop.load(LocationsCommand(false))
        assertNull(AppPreferences.getLocations())
        // A cached answer is not handed on, so the cache is dropped first
        Shop.run(LocationsCommand(true), refresh = true)
        // Passing true stores them; the first location's cities are Tver and then Moscow.
        assertEquals(listOf("Tver", "Moscow"), AppPreferences.getLocations()!![0].cities!!.map { it.name })
    }

    @Test
    fun aboutVacanciesAndACandidate() {
        assertEquals("Fleurbar", Shop.load(AboutCommand()).about!!.name)
        assertEquals(listOf("Florist", "Courier"), Shop.load(VacanciesCommand()).data!!.map { it.title })
        // A 64-byte photo, every byte 1, is sent as the photo form part.
        val photo = MultipartBody.Part.createFormData("photo", "me.jpg", RequestBody.create(MediaType.parse("image/*"), ByteArray(64) { 1 }))
        val api = ApiClient.instance.api2()
        val candidate = api.addVacancyCandidate("1", "Anna", "+79990000001", null, null, "", "", "", "", "1990-01-01", "f", "college", photo)
            .execute().body()!!
        // The response data is an untyped Gson map, so the echoed byte count arrives as the Double
        // 64.0.
        assertEquals(64.0, (candidate.data as LinkedTreeMap<*, *>)["photo_bytes"])
        // An unknown vacancy id still gives a response body, and its error carries code 27.
        val unknown = api.addVacancyCandidate("9", "Anna", "+79990000001", null, null, "", "", "", "", "", "", "", photo).execute().body()!!
        assertEquals(27, unknown.getError()!!.code)
    }
}
