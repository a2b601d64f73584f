package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class CategoryFood {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String? = null
    // Position in the menu, set by BranchCommand
    var index = 0
}
