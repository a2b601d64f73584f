/*
 * Sends a caller-built Gson JsonObject to update favorite items and returns the server's reply. It
 * keeps the inherited cache key.
 */
package com.norneno.domain.command

import app.network.response.FavoriteItemsUpdateResponse
import com.google.gson.JsonObject
import java.io.IOException

class UpdateFavoriteItemsCommand(private val body: JsonObject) : ApiCommand<FavoriteItemsUpdateResponse>(FavoriteItemsUpdateResponse::class.java) {
    @Throws(IOException::class)
    override fun load(): FavoriteItemsUpdateResponse {
        return api.updateFavoriteItems(body).execute().body()!!
    }

}
