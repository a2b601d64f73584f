/*
 * A country and its cities as Gson reads them; cities is null, not empty, when the JSON lacks the
 * key.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

class Country {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("cities")
    val cities: List<City>? = null

    class City {
        @SerializedName("id")
        val id: Int = 0
        @SerializedName("name")
        val name: String? = null
    }
}
