/*
 * Posts a prebuilt JSON order to the web-order endpoint and returns the PaymentResponse body,
 * throwing when the body is null.
 */
package com.norneno.domain.command

import app.network.response.PaymentResponse
import com.google.gson.JsonObject
import java.io.IOException

class SendWebOrderCommand(
    private val order: JsonObject
) : ApiCommand<PaymentResponse>(PaymentResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): PaymentResponse {
        return api.sendWebOrder(order).execute().body()!!
    }
}
