/*
 * A client's profile as Gson reads it from the server's JSON; any text the answer lacks stays
 * null.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

class Client {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("name")
    val name: String? = null
    @SerializedName("phone")
    val phone: String? = null
    // yyyy-MM-dd
    @SerializedName("date_of_birth")
    val dateOfBirth: String? = null
}
