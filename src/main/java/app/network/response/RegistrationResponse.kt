/*
 * Registration reply; isSuccess holds only when data.status is exactly "success", so missing data
 * gives false.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class RegistrationResponse : BaseResponse<RegistrationResponse.RegistrationStatus?>() {
    val isSuccess: Boolean
        get() = "success" == data?.status

    class RegistrationStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
