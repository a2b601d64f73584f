package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

/**
 * A group of modifiers of a food parameter, chosen by the rule of its select type.
 */
class CategoryModifiers {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String = ""
    /**
     * A select_type outside these names makes Gson give null, not UNKNOWN.
     */
    @SerializedName("select_type")
    val selectType: SelectType? = SelectType.UNKNOWN
    @SerializedName("required")
    val isRequired: Boolean = false
    @SerializedName("minimum_count")
    val minimumCount: Int = 0
    @SerializedName("maximum_count")
    val maximumCount: Int = 0
    /**
     * Null when the group lists no modifiers.
     */
    @SerializedName("modifiers")
    val modifiers: List<Modifier>? = null
}
