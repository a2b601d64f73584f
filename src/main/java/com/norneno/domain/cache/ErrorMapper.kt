/*
 * Turns a BaseResponse that carries a server error into a typed domain exception for the error
 * path of CachedExecutor. toException switches on the error code and builds most exceptions
 * directly. Where an exception needs them, it copies fields from the response such as id, phone,
 * name, stock counts or field errors. Code 18 goes through formatRetryMessage, which turns the
 * response's seconds into a localized wait message. Any unlisted code falls back to
 * toServerException.
 */
package com.norneno.domain.cache

import app.network.response.BaseResponse
import app.resources.StringProvider
import com.norneno.data.dto.ServerErrorDto
import com.norneno.domain.date.DateFormatProvider
import com.norneno.domain.time.CalendarProvider
import com.norneno.domain.exception.CartNotArrayException
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.domain.exception.ClientFieldsException
import com.norneno.domain.exception.ConnectionException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FindOrderInLastDaysException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.exception.InfoDeliveryException
import com.norneno.domain.exception.InitCaptchaException
import com.norneno.domain.exception.LimitIntervalException
import com.norneno.domain.exception.ReferralCodeHaveOrdersException
import com.norneno.domain.exception.ReferralCodeNotFountException
import com.norneno.domain.exception.ReferralCodeRegistrationException
import com.norneno.domain.exception.ServerException
import com.norneno.domain.exception.SessionException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.exception.UpdateBirthdayException
import com.norneno.domain.exception.WorkTimeException
import com.norneno.domain.exception.WrongCaptchaException
import com.norneno.domain.exception.WrongSmsCodeException
import com.norneno.presentation.utils.TimerHelper
import ru.NorneNo.TverButikCvetovFleurbar.R

object ErrorMapper {

    /**
     * A known code is looked up as a string resource named by appending it, so code 50 reads
     * server_error_50. The server's description is used only when there is no code, and the
     * message is empty if that is missing too.
     */
    private fun toServerException(serverError: ServerErrorDto?): Exception {
        val code = serverError?.code
        val message = serverError?.description ?: ""
        return ServerException(if (code != null) StringProvider.getStringByName("server_error_$code") else message)
    }

    /**
     * Builds the wait text from a seconds count, using 60 when the value is missing or is not a
     * whole number.
     */
    private fun formatRetryMessage(secondsStr: String?): String {
        val seconds = secondsStr?.toLongOrNull() ?: 60L  // default to 60 seconds
        var days = 0
        var hours = 0
        var mins = 0
        var secs = 0
        // The counters start at zero and take the parts that TimerHelper reports. The callback's
        // first argument is not used here.
        TimerHelper.splitTime(seconds) { diff, d, h, m, s ->
            days = d
            hours = h
            mins = m
            secs = s
        }
        // Under one day, the text names the largest non-zero unit: hours alone, minutes plus any
        // leftover seconds, or seconds. One and two days use fixed tomorrow and after-tomorrow
        // texts, and any other day count gets a calendar date.
        return when (days) {
            0 -> {
                when {
                    hours > 0 -> {
                        val hoursFormat = StringProvider.getPlural(R.string.plurals_hours_zero, hours)
                        StringProvider.getString(R.string.error_interval_access_today).format(String.format(hoursFormat, hours))
                    }
                    mins > 0 -> {
                        val minutesFormat = StringProvider.getPlural(R.string.plurals_minutes_zero, mins)
                        val secondsFormat = StringProvider.getPlural(R.string.plurals_seconds_zero, secs)
                        // For example, 2 minutes and 5 seconds gives both plural forms joined by a
                        // space, while 2 minutes and 0 seconds gives only the minutes.
                        var msg = String.format(minutesFormat, mins)
                        if (secs > 0) {
                            msg += " ${String.format(secondsFormat, secs)}"
                        }
                        StringProvider.getString(R.string.error_interval_access_today).format(msg)
                    }
                    else -> {
                        val secondsFormat = StringProvider.getPlural(R.string.plurals_seconds_zero, secs)
                        StringProvider.getString(R.string.error_interval_access_today).format(String.format(secondsFormat, secs))
                    }
                }
            }
            1 -> {
                StringProvider.getString(R.string.error_interval_access_tomorrow)
            }
            2 -> {
                StringProvider.getString(R.string.error_interval_access_after_tomorrow)
            }
            else -> {
                val calendar = CalendarProvider.instance.getCalendar()
                // The date is now plus the wait, so a wait of 259200 seconds adds 259200000 ms to
                // the current calendar time before formatting.
                calendar.timeInMillis = calendar.timeInMillis + seconds * 1000L
                val date = calendar.time
                val dateStr = DateFormatProvider.instance.get().format(date)
                StringProvider.getString(R.string.error_interval_access_day).format(dateStr)
            }
        }
    }

    /**
     * An absent error or code falls to the else branch. Several codes share one exception, such as
     * 19 and 22 for SessionNotFountException, or 14 and 4 for FindLocationException.
     */
    @Suppress("SpellCheckingInspection")
    fun toException(response: BaseResponse<*>): Exception = when (response.getError()?.code) {
        // Copies the response's id and phone onto the exception.
        1 -> DeviceBlockedException().apply {
            id = response.id
            phone = response.phone
        }
        21 -> ConnectionException()
        3 -> ChainNotWorkException()
        2 -> DeprecatedApiException()
        13 -> FindItemException(response.name ?: "")
        14, 4 -> FindLocationException()
        19 -> SessionNotFountException()
        5 -> InfoDeliveryException()
        // These codes are not told apart by type. The code's text is kept in the exception
        // instead, so 42 becomes "42".
        6, 8, 10, 11, 9, 16, 12, 42 -> DebugErrorException(response.getError()?.code.toString())
        7 -> CartNotArrayException()
        18 -> formatRetryMessage(response.seconds).let { msg ->
                LimitIntervalException(msg)
            }
        15 -> WorkTimeException()
        22 -> SessionNotFountException()
        24 -> FindOrderInLastDaysException()
        // Passes the item name, or an empty name if it is absent, together with stockCount and
        // needCount from the response.
        25 -> FoodNotStockException(response.name ?: "", response.stockCount, response.needCount)
        37 -> ClientFieldsException(response.fieldErrors)
        20 -> WrongSmsCodeException()
        36 -> WrongCaptchaException()
        32 -> IncorrectPhoneException()
        34 -> SessionException()
        17 -> InitCaptchaException()
        38 -> UpdateBirthdayException()
        39 -> ReferralCodeNotFountException()
        35 -> ReferralCodeHaveOrdersException()
        40 -> ReferralCodeRegistrationException()
        else -> toServerException(response.getError())
    }
}
