/*
 * Checks how ErrorMapper turns a server error envelope, parsed by Gson into ClientResponse, into a
 * typed exception. The first test covers one code per exception class plus the two fallbacks. The
 * other two cover the waiting text built for code 18, in English and under the ru qualifier. Every
 * case goes through the map helper, and wait only wraps code 18 with a seconds field.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import app.network.response.ClientResponse
import com.google.gson.Gson
import com.norneno.domain.cache.ErrorMapper
import com.norneno.domain.exception.ClientFieldsException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.exception.LimitIntervalException
import com.norneno.domain.exception.ServerException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.date.DateFormatProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/**
 * Robolectric supplies the app resources and the configuration qualifiers that the expected texts
 * are read from.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {
    private fun map(json: String) = ErrorMapper.toException(Gson().fromJson(json, ClientResponse::class.java))

    /**
     * seconds is sent as a JSON string. If code 18 maps to any other type, the cast throws
     * ClassCastException and fails the test.
     */
    private fun wait(seconds: Long) = (map("""{"error":{"code":18},"seconds":"$seconds"}""") as LimitIntervalException).message

    @Test
    fun eachCodeGivesItsException() {
        // A blocked device is expected to carry both the id and the phone from the top level of
        // the envelope, not from the error object.
        val blocked = map("""{"error":{"code":1},"id":"7","phone":"+79990000000"}""") as DeviceBlockedException
        assertEquals("7", blocked.id)
        assertEquals("+79990000000", blocked.phone)
        assertEquals("Roses", (map("""{"error":{"code":13},"name":"Roses"}""") as FindItemException).name)
        // stock_count and need_count are expected to arrive as the stock and need of the
        // exception.
        val stock = map("""{"error":{"code":25},"stock_count":2,"need_count":5}""") as FoodNotStockException
        assertEquals(listOf("", 2, 5), listOf(stock.name, stock.stock, stock.need))
        assertEquals(listOf("name"), (map("""{"error":{"code":37},"fields":{"names":["name"]}}""") as ClientFieldsException).fields?.names)
        assertTrue(map("""{"error":{"code":19}}""") is SessionNotFountException)
        assertTrue(map("""{"error":{"code":32}}""") is IncorrectPhoneException)
        // Code 6 is expected to use the code number itself, as text, for its message.
        assertEquals("6", (map("""{"error":{"code":6}}""") as DebugErrorException).message)
        // Unmapped codes read their text from the resources, ignoring the description
        assertEquals("Nothing was found", (map("""{"error":{"code":27,"description":"x"}}""") as ServerException).message)
        // With no code at all, the description becomes the message, unlike code 27 above.
        assertEquals("broken", (map("""{"error":{"description":"broken"}}""") as ServerException).message)
    }

    @Test
    fun waitMessagesTellTheSpan() {
        // 3700 s is 1 h 1 min 40 s, yet only the hour is expected, while 125 s below keeps both of
        // its parts.
        assertEquals("Try again in 1 hour", wait(3700))
        assertEquals("Try again in 2 minutes 5 seconds", wait(125))
        // 120 s is exactly 2 min, so no zero seconds part is expected.
        assertEquals("Try again in 2 minutes", wait(120))
        assertEquals("Try again in 1 second", wait(1))
        // Without a seconds field, the wait is expected to read as one minute.
        assertEquals("Try again in 1 minute", map("""{"error":{"code":18}}""").message)
        // 90000 s is 25 h, which is expected to read as tomorrow rather than as a count of hours.
        assertEquals("Try again tomorrow", wait(90000))
        assertEquals("Try again the day after tomorrow", wait(2 * 86400L))
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3) }
        // From three days on, the text is expected to name a date: today plus three days,
        // formatted by DateFormatProvider.
        assertEquals("Try again on " + DateFormatProvider.instance.get().format(day.time), wait(3 * 86400L))
    }

    @Test
    fun waitMessagesUseTheDeviceLanguagesPlurals() {
        // Switches resources to Russian for the rest of this test, so the plural forms follow
        // Russian rules. 5 takes the many form, 21 and 1 take the one form, and 2 and 3 take the
        // few form.
        RuntimeEnvironment.setQualifiers("ru")
        assertEquals("Повторите через 5 часов", wait(5 * 3600L))
        assertEquals("Повторите через 2 минуты 1 секунду", wait(121))
        assertEquals("Повторите через 21 час", wait(21 * 3600L))
        assertEquals("Повторите через 3 часа", wait(3 * 3600L))
    }
}
