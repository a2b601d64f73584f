/*
 * Plain Exception subclasses with no behaviour of their own; most carry nothing but their type,
 * and a few keep the values a handler needs to show the error.
 */
package com.norneno.domain.exception

import com.norneno.data.dto.FieldError

/**
 * The errors that the commands and ErrorMapper raise, one class each so that callers can tell
 * them apart.
 */
class NoInternetException : Exception()
class ServerException(message: String) : Exception(message)
class DebugErrorException(text: String) : Exception(text)
class UnknownException(text: String) : Exception(text)
class LimitIntervalException(message: String) : Exception(message)
/**
 * The name is both kept as a field and used as the message.
 */
class FindItemException(val name: String) : Exception(name)
/**
 * The message is the food name; stock and need are kept apart so a handler can show both counts.
 */
class FoodNotStockException(val name: String, val stock: Int, val need: Int) : Exception(name)
/**
 * fields is nullable, so a handler must allow for having no list of refused fields.
 */
class ClientFieldsException(val fields: FieldError?) : Exception()

/**
 * id and phone are set after construction and stay null until someone sets them.
 */
class DeviceBlockedException : Exception() {
    var id: String? = null
    var phone: String? = null
}

class EmptyFoodException : Exception()
class CartNotArrayException : Exception()
class ChainNotWorkException : Exception()
class ConnectionException : Exception()
class DeprecatedApiException : Exception()
class FindLocationException : Exception()
class FindOrderInLastDaysException : Exception()
class IncorrectPhoneException : Exception()
class InfoDeliveryException : Exception()
class InitCaptchaException : Exception()
class ReferralCodeHaveOrdersException : Exception()
class ReferralCodeNotFountException : Exception()
class ReferralCodeRegistrationException : Exception()
class SessionException : Exception()
class SessionNotFountException : Exception()
class UpdateBirthdayException : Exception()
class WorkTimeException : Exception()
class WrongCaptchaException : Exception()
class WrongSmsCodeException : Exception()
