package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName

/**
 * Absent fields stay null, and id stays 0, as in the other answers.
 */
class FeedBack {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("text")
    val text: String? = null
    @SerializedName("status")
    val status: String? = null
    // yyyy-MM-dd HH:mm:ss, so the text sorts as the date does
    @SerializedName("date")
    val date: String? = null
}
