/*
 * Offer check reply; isValid is true only when status equals "valid", and false without data.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class SpecialOffersResponse : BaseResponse<SpecialOffersResponse.OffersStatus?>() {
    fun isValid(): Boolean =
        "valid" == data?.status


    class OffersStatus {
        @SerializedName("status")
        var status: String? = null
            private set

        /**
         * Passing false stores an empty string, so isValid then returns false.
         */
        fun setValid(valid: Boolean) {
            status = if (valid) "valid" else ""
        }
    }
}
