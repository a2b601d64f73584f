/*
 * Fetches the orders available for feedback, passing no arguments and keeping the inherited cache
 * key.
 */
package com.norneno.domain.command

import app.network.response.OrderFeedbackResponse
import java.io.IOException

class GetFeedbackOrdersCommand : ApiCommand<OrderFeedbackResponse>(OrderFeedbackResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): OrderFeedbackResponse {
        return api.getFeedbackOrders().execute().body()!!
    }
}
