/*
 * Asks the server to check a payment transaction by posting a JSON object that holds the
 * transaction id and the action "check", and returns the PaymentResponse body.
 */
package com.norneno.domain.command

import app.network.response.PaymentResponse
import com.google.gson.JsonObject
import java.io.IOException

class CheckTransactionCommand(private val transactionId: String) :
    ApiCommand<PaymentResponse>(PaymentResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): PaymentResponse {
        val data = JsonObject().apply {
            addProperty("transaction_id", transactionId)
            addProperty("action", "check")
        }
        val call = api.checkTransaction(data)
        return call.execute().body()!!
    }
}
