package app.network.response

import com.google.gson.annotations.SerializedName

class RegistrationResponse : BaseResponse<RegistrationResponse.RegistrationStatus?>() {
    val isSuccess: Boolean
        get() = data != null && "success".equals(if (data != null) data!!.status else null)

    class RegistrationStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
