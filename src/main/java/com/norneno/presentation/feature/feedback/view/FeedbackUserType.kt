package com.norneno.presentation.feature.feedback.view

enum class FeedbackUserType {
    // The signed-in client's own feedback
    FEEDBACK_USER,
    /**
     * Every client's feedback, not only the signed-in one's.
     */
    FEEDBACK_ALL
}
