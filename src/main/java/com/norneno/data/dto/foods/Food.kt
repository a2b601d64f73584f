package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class Food {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("category_id")
    val categoryId: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("parameters")
    val parameters: List<FoodParameter>? = null
    @SerializedName("labels")
    val labelsId: List<Int>? = null
    // Position in the menu and the labels found for labelsId, set by BranchCommand
    var index = 0
    @Transient
    val labels: MutableList<Label> = ArrayList()
}
