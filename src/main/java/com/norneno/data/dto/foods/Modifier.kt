/*
 * A priced add-on of a food parameter whose chosen count the user changes; decCount does nothing
 * at zero, and clearCount sets it back to zero.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class Modifier {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("cost")
    val cost: Double = 0.0
    // How many of it the user chose
    var foodCount = 0

    val count: Int
        get() = foodCount

    fun incCount() {
        foodCount++
    }

    fun decCount() {
        if (foodCount > 0) foodCount--
    }

    fun clearCount() {
        foodCount = 0
    }
}
