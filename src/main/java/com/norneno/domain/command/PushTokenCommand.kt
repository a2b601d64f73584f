/*
 * Registers the given push token with the API; it keeps the inherited cache key.
 */
package com.norneno.domain.command

import app.network.response.RegistrationResponse
import java.io.IOException

class PushTokenCommand(private val pushToken: String) : ApiCommand<RegistrationResponse>(RegistrationResponse::class.java) {
    @Throws(IOException::class)
    override fun load(): RegistrationResponse {
        return api.register(pushToken).execute().body()!!
    }

}
