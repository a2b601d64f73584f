/*
 * Fetches the location of one order by its id through a synchronous call and returns the response
 * body, throwing if the body is null.
 */
package com.norneno.domain.command

import app.network.response.OrderLocationResponse
import java.io.IOException

class GetOrderLocationCommand(
    private val orderId: String
) : ApiCommand<OrderLocationResponse>(OrderLocationResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): OrderLocationResponse {
        return api.getOrderLocation(orderId = orderId).execute().body()!!
    }
}
