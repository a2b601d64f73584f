/*
 * Fetches favorite items with no request arguments. The cache key still varies by platformId and
 * deviceType, so each combination has its own entry.
 */
package com.norneno.domain.command

import app.network.response.FavoriteItemsResponse
import java.io.IOException

class FavoriteItemsCommand : ApiCommand<FavoriteItemsResponse>(FavoriteItemsResponse::class.java) {

    override fun cacheKey(): String {
        return "getFavoriteItems_" + platformId + "_districtId_" + deviceType
    }

    @Throws(IOException::class)
    override fun load(): FavoriteItemsResponse {
        return api.getFavoriteItems().execute().body()!!
    }

}
