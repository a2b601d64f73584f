/*
 * One notification as Gson reads it from the server's JSON, its date kept as raw text.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

class Notification {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("text")
    val text: String? = null
    @SerializedName("date")
    val date: String? = null
}
