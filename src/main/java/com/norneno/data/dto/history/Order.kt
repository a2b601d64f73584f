/*
 * One past order from the history, with its id kept as text and its total.
 */
package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName

class Order {
    @SerializedName("id")
    val id: String? = null
    @SerializedName("date")
    val date: String? = null
    @SerializedName("total")
    val total: Double = 0.0
}
