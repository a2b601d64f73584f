/*
 * Reply to address add or delete, with data left untyped as Any?.
 */
package app.network.response

class AddressResponse : BaseResponse<Any?>()
