/*
 * What the server tells of the business itself; each of its texts may be null when absent.
 */
package com.norneno.data.dto.about

import com.google.gson.annotations.SerializedName

class About {
    @SerializedName("name")
    val name: String? = null
    @SerializedName("description")
    val description: String? = null
    @SerializedName("phone")
    val phone: String? = null
}
