/*
 * Feedback submission reply; isSuccess needs status to be exactly "success", case-sensitive, and
 * is false without data.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class SendFeedbackResponse : BaseResponse<SendFeedbackResponse.FeedbackStatus?>() {
    val isSuccess: Boolean
        get() = "success" == data?.status

    class FeedbackStatus {
        @SerializedName("status")
        val status: String? = null
    }
}
