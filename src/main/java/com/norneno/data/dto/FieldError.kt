package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The client fields that the server refused.
 */
class FieldError {
    /**
     * Null when the answer carries no names field.
     */
    @SerializedName("names")
    val names: List<String>? = null
}
