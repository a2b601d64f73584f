/*
 * Sends text feedback for an order, with the feedback type sent as its enum name in lower case.
 */
package com.norneno.domain.command

import app.network.response.SendFeedbackResponse
import com.norneno.data.dto.feedback.FeedBackType
import java.io.IOException
import java.util.Locale

class SendFeedbackCommand(
    private val text: String,
    private val feedbackType: FeedBackType,
    private val orderId: String
) : ApiCommand<SendFeedbackResponse>(SendFeedbackResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): SendFeedbackResponse {
        // Locale.US keeps the lower-casing the same on every device; under a Turkish default
        // locale, for example, "I" would lower-case differently.
        val typeStr = feedbackType.name.lowercase(Locale.US)
        return api.sendFeedback(text, typeStr, orderId).execute().body()!!
    }

}
