/*
 * Loads the signed-in client's info, sending the stored timestamp. The client data is saved to
 * Preferences only when the response is fresh and has no error.
 */
package com.norneno.domain.command

import app.core.data.local.Preferences
import app.network.response.ClientResponse
import java.io.IOException

class GetClientInfoCommand : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    /**
     * The key includes the stored client id, so each client gets its own key.
     */
    override fun cacheKey(): String {
        return "ClientCommand${Preferences.getClientId()}"
    }

    @Throws(IOException::class)
    override fun load(): ClientResponse {
        val response = api.getClientInfo(timestampValue).execute().body()!!
        if (!response.isCache && !response.hasError()) {
            Preferences.saveClient(response.data)
        }
        return response
    }
}
