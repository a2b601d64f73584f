/*
 * The region's currency and payment methods; payments is a var, so it can be replaced after
 * reading, and each Payment flags Google Pay.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

class RegionalSettings {
    @SerializedName("currency")
    val currency: String? = null
    @SerializedName("payments")
    var payments: List<Payment>? = null

    class Payment {
        @SerializedName("name")
        val name: String? = null
        @SerializedName("is_google_pay")
        val isGooglePay: Boolean = false
    }
}
