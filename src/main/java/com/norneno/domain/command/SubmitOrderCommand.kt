/*
 * Sends the given order JSON to the order endpoint synchronously and returns the SendOrderResponse
 * body, throwing if the body is null.
 */
package com.norneno.domain.command

import app.network.response.SendOrderResponse
import com.google.gson.JsonObject
import java.io.IOException

class SubmitOrderCommand(private val order: JsonObject) :
    ApiCommand<SendOrderResponse>(SendOrderResponse::class.java) {


    @Throws(IOException::class)
    override fun load(): SendOrderResponse {
        val call = api.sendOrder(order)
        return call.execute().body()!!
    }
}
