/*
 * Unregistration reply; isSuccess holds only when data.status is exactly "success", so missing
 * data gives false.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class UnregistrationResponse : BaseResponse<UnregistrationResponse.UnregistrationStatus?>() {
    val isSuccess: Boolean
        get() = "success" == data?.status

    class UnregistrationStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
