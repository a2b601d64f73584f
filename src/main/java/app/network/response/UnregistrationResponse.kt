package app.network.response

import com.google.gson.annotations.SerializedName

/**
 * Success requires the exact status "success".
 */
class UnregistrationResponse : BaseResponse<UnregistrationResponse.UnregistrationStatus?>() {
    val isSuccess: Boolean
        get() = data != null && "success".equals(if (data != null) data!!.status else null)

    class UnregistrationStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
