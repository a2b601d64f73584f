/*
 * Feedback page reply; feedbacks returns the data list or null.
 */
package app.network.response

import com.norneno.data.dto.feedback.FeedBack

class FeedbackResponse : BaseResponse<List<FeedBack>?>() {
    val feedbacks: List<FeedBack>?
        get() = data
}
