/*
 * Updates the client's name and optional birth date on the server. The returned client is saved to
 * Preferences only when the response is fresh and has no error.
 */
package com.norneno.domain.command

import app.core.data.local.Preferences
import app.network.response.ClientResponse
import com.google.gson.JsonObject
import java.io.IOException

class UpdateClientCommand(
    // Required
    private val name: String,

    // Optional
    private val birthDate: String?
) : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): ClientResponse {
        val call = api.updateClient(buildRequestJson())
        val response = call.execute().body()!!
        if (!response.isCache && !response.hasError()) {
            Preferences.saveClient(response.data)
        }
        return response
    }

    private fun buildRequestJson(): JsonObject {
        return lazyBody
    }

    /**
     * Built once on first use and reused by later loads; date_of_birth is left out when birthDate
     * is null or empty, so a null birthDate sends only action and name.
     */
    private val lazyBody: JsonObject by lazy {
        JsonObject().apply {
            addProperty("action", "update")
            addProperty("name", name)
            if (!birthDate.isNullOrEmpty()) {
                addProperty("date_of_birth", birthDate)
            }
        }
    }
}
