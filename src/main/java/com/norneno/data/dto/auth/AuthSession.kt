/*
 * The session id from the server's answer, null when the key is absent.
 */
package com.norneno.data.dto.auth

import com.google.gson.annotations.SerializedName

class AuthSession {
    @SerializedName("session_id")
    val sessionId: String? = null
}
