package com.norneno.domain.command

import app.network.response.FavoriteItemsUpdateResponse
import com.google.gson.n
import java.io.IOException

/**
 * Sends the given body and expects a favorite-items update response.
 */
class PostBodyCommand(private val body: n) : ApiCommand<FavoriteItemsUpdateResponse>(FavoriteItemsUpdateResponse::class.java) {
    @Throws(IOException::class)
    override fun load(): FavoriteItemsUpdateResponse {
        // The double-bang makes an empty response body throw rather than return null.
        return api.postBody(body).execute().body()!!
    }

}
