/*
 * Reply to a favorites update, with data left untyped as Any?.
 */
package app.network.response

class FavoriteItemsUpdateResponse : BaseResponse<Any?>()
