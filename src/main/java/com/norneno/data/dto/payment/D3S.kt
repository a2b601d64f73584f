package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * The 3-D Secure step of a payment.
 */
class D3S {
    /**
     * Null when the answer holds no url field.
     */
    @SerializedName("url")
    val url: String? = null
}
