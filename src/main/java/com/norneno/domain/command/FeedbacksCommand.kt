package com.norneno.domain.command

import app.network.response.FeedbackResponse
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedbackFor
import com.norneno.presentation.feature.feedback.view.FeedbackUserType
import java.io.IOException

/**
 * Loads one page of feedbacks, either the client's own or all of them depending on the user
 * type.
 */
class FeedbacksCommand(private val userType: FeedbackUserType, private val limit: Int, private val lastReceiveId: String?) : ApiCommand<FeedbackResponse>(FeedbackResponse::class.java) {

    override fun cacheKey(): String {
        // Every argument goes into the key, so each page and user type is cached apart; a null
        // lastReceiveId reads as the text "null".
        return "GetFeedBacksCommand_$userType$limit$lastReceiveId"
    }

    @Throws(IOException::class)
    override fun load(): FeedbackResponse {
        // A feedback user asks only for client feedback; every other user type asks for all
        // feedback.
        val response = api.getFeedback(limit, lastReceiveId, timestampValue,
            if (userType == FeedbackUserType.FEEDBACK_USER) FeedbackFor.CLIENT.getLowerName() else FeedbackFor.ALL.getLowerName()).execute().body()!!
        sortFeedBacks(response)
        return response
    }

    private fun sortFeedBacks(response: FeedbackResponse) {
        if (response.feedbacks?.isEmpty() == true) return
        response.data = response.feedbacks?.sortedWith(DateComparator())
    }

    /**
     * Orders feedbacks by date; compareValues sorts a null date first.
     */
    class DateComparator : Comparator<FeedBack> {
        override fun compare(o1: FeedBack, o2: FeedBack): Int {
            return compareValues(o1.date, o2.date)
        }
    }
}
