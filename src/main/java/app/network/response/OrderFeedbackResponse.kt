/*
 * Reply listing orders open for feedback; orderFeedbacks returns data or null.
 */
package app.network.response

import com.norneno.data.dto.feedback.OrderFeedback

class OrderFeedbackResponse : BaseResponse<List<OrderFeedback>>() {
    val orderFeedbacks: List<OrderFeedback>?
        get() = data
}
