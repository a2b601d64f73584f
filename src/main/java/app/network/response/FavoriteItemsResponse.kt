/*
 * Favorites reply whose data is a nullable list of integers.
 */
package app.network.response

import java.util.ArrayList

class FavoriteItemsResponse : BaseResponse<ArrayList<Int>?>()
