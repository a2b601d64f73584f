/*
 * One line of a bonus report, an amount with its description, as Gson reads it.
 */
package com.norneno.data.dto.bonuses

import com.google.gson.annotations.SerializedName

class BonusReport {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("amount")
    val amount: Double = 0.0
    @SerializedName("description")
    val description: String? = null
}
