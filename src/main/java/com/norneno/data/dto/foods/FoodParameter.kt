/*
 * One priced variant of a food with its modifier groups; isHaveModifiers is false when the groups
 * are null or empty, so callers check once.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class FoodParameter {
    @SerializedName("id")
    val parameterId: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("cost")
    val cost: Double = 0.0
    @SerializedName("modifiers_groups")
    val categoryModifiers: List<CategoryModifiers>? = null

    val isHaveModifiers: Boolean
        get() = !categoryModifiers.isNullOrEmpty()
}
