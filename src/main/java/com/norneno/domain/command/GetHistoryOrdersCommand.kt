package com.norneno.domain.command

import app.network.response.HistoryOrdersResponse
import java.io.IOException

/**
 * Loads one page of the order history: at most limit orders after lastReceiveId.
 */
class GetHistoryOrdersCommand(private val lastReceiveId: String?, private val limit: Int) : ApiCommand<HistoryOrdersResponse>(HistoryOrdersResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): HistoryOrdersResponse {
        // limit comes first in the api call but second in this constructor; a null lastReceiveId
        // is passed on as is.
        return api.getHistoryOrders(limit, lastReceiveId).execute().body()!!
    }

}
