/*
 * Signs out on the server and clears the stored session id, but only when the response carries
 * data.
 */
package com.norneno.domain.command

import app.core.data.local.Preferences
import app.network.response.ClientResponse
import java.io.IOException

class SignOutCommand : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): ClientResponse {
        val call = api.signOut()
        val response = call.execute().body()!!
        // A response with null data leaves the stored session id in place.
        if (response.data != null) Preferences.saveSessionId(null)
        return response
    }
}
