/*
 * Sign-in reply; authSession just exposes the parsed data field, or null.
 */
package app.network.response

import com.norneno.data.dto.auth.AuthSession

class AuthSessionResponse : BaseResponse<AuthSession>() {
    val authSession: AuthSession?
        get() = data
}
