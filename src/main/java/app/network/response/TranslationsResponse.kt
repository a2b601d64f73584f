/*
 * Translations reply whose data maps string keys to string values, or is null.
 */
package app.network.response

class TranslationsResponse : BaseResponse<Map<String, String>?>()
