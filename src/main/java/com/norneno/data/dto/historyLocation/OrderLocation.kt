/*
 * One position tied to an order's history; each coordinate defaults to 0.0.
 */
package com.norneno.data.dto.historyLocation

import com.google.gson.annotations.SerializedName

class OrderLocation {
    @SerializedName("latitude")
    val latitude: Double = 0.0
    @SerializedName("longitude")
    val longitude: Double = 0.0
}
