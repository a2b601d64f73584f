package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName

/**
 * An order that awaits the client's feedback.
 */
class OrderFeedback {
    /**
     * orderId is a String, as in history Order, not an Int.
     */
    @SerializedName("order_id")
    val orderId: String? = null
    @SerializedName("date")
    val date: String? = null
}
