/*
 * Signs in with the given JSON and stores the session id from the response in Preferences.
 */
package com.norneno.domain.command

import app.core.data.local.Preferences
import app.network.response.AuthSessionResponse
import com.google.gson.JsonObject
import java.io.IOException

class SignInCommand(private val json: JsonObject) :
    ApiCommand<AuthSessionResponse>(AuthSessionResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): AuthSessionResponse {
        val call = api.signIn(json)
        val response = call.execute().body()!!
        val authSession = response.authSession
        // If there is no auth session or session id, the stored id is left unchanged, but the
        // response is still returned to the caller.
        if (authSession != null) {
            val sessionId = authSession.sessionId
            if (sessionId != null) {
                Preferences.saveSessionId(sessionId)
            }
        }
        return response
    }
}
