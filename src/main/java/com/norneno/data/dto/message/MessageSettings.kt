package com.norneno.data.dto.message

import com.google.gson.annotations.SerializedName

/**
 * The message that the app shows once an order is taken.
 */
class MessageSettings {
    /**
     * title and text stay null when the answer lacks them.
     */
    @SerializedName("title")
    val title: String? = null
    @SerializedName("text")
    val text: String? = null
}
