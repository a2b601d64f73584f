package app.network.response

import com.google.gson.annotations.SerializedName

/**
 * True only for the exact lowercase status "success".
 */
class SendFeedbackResponse : BaseResponse<SendFeedbackResponse.FeedbackStatus?>() {
    val isSuccess: Boolean
        get() = data != null && "success".equals(if (data != null) data!!.status else null)

    class FeedbackStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
