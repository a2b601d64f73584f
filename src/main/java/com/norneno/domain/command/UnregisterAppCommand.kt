/*
 * Unregisters the app when asked to, then registers again by sending a payload built by
 * OrderPayload, and returns that registration response.
 */
package com.norneno.domain.command

import app.network.response.RegistrationResponse
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.order.OrderPayload
import java.io.IOException

class UnregisterAppCommand(
    private val unregister: Boolean
) : ApiCommand<RegistrationResponse>(RegistrationResponse::class.java) {

    @Throws(IOException::class)
    private fun sendSessionToken(json: String): RegistrationResponse {
        return api.register(json).execute().body()!!
    }

    private fun unregisterApp() {
        if (unregister) {
            val response = api.unregister().execute().body()!!
            // A failed unregister throws UnknownException carrying the error code, or 0 when there
            // is none, so the registration step never runs.
            if (!response.isSuccess) {
                val code = response.getError()?.code ?: 0
                throw UnknownException(code.toString())
            }
        }
    }

    @Throws(IOException::class)
    override fun load(): RegistrationResponse {
        unregisterApp()
        val json = OrderPayload().build()
        return sendSessionToken(json)
    }
}
