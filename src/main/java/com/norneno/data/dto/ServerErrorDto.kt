/*
 * An error body from the server, read by Gson; either field may be null.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

class ServerErrorDto {
    @SerializedName("code")
    val code: Int? = null
    @SerializedName("description")
    val description: String? = null
}
