/*
 * How a modifier group is chosen, matched by Gson to the server's strings; an unlisted string
 * gives null.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

enum class SelectType {
    @SerializedName("multiselect")
    MULTISELECT,
    @SerializedName("choose_one")
    CHOOSE_ONE,
    @SerializedName("multioption")
    MULTIOPTION,
    @SerializedName("unknown")
    UNKNOWN
}
