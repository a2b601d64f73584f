package com.norneno.domain.command

import app.network.response.HistoryOrdersResponse
import java.io.IOException

/**
 * Loads the order history for the given user id and token.
 */
class GetHistoryOrdersCommand(private val token: String?, private val userId: Int) : ApiCommand<HistoryOrdersResponse>(HistoryOrdersResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): HistoryOrdersResponse {
        return api.getHistoryOrders(userId, token).execute().body()!!
    }

}
