/*
 * A street address in a city named by id; the app builds it through the constructor, and id stays
 * 0 until Gson fills it from JSON.
 */
package com.norneno.data.dto.address

import com.google.gson.annotations.SerializedName

class Address(
    @SerializedName("city_id")
    val cityId: Int = 0,
    @SerializedName("street")
    val street: String? = null,
    @SerializedName("house")
    val house: String? = null,
    @SerializedName("flat")
    val flat: String? = null
) {
    @SerializedName("id")
    val id: Int = 0
}
