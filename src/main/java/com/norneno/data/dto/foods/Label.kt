/*
 * A food label, which Food.labelsId names by its id.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class Label {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String? = null
}
