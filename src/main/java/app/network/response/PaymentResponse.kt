/*
 * Reply to payment calls, typing data as PaymentData with an id, a completion flag, message
 * settings and 3DS details.
 */
package app.network.response

import com.norneno.data.dto.message.MessageSettings
import com.norneno.data.dto.payment.D3S
import com.google.gson.annotations.SerializedName

class PaymentResponse : BaseResponse<PaymentResponse.PaymentData?>() {
    /**
     * Uses !!, so it throws NullPointerException when the reply has no data.
     */
    val paymentId: String
        get() = data!!.id

    /**
     * False when data is missing or completed is false.
     */
    val isCompleted: Boolean
        get() = data?.completed == true

    val messageSettings: MessageSettings?
        get() = data?.messageSettings

    val d3s: D3S?
        get() = data?.d3s

    class PaymentData {
        @SerializedName("id")
        val id: String = "0"

        @SerializedName("message_settings")
        val messageSettings: MessageSettings? = null
        @SerializedName("completed")
        val completed: Boolean = false

        @SerializedName("3DS")
        val d3s: D3S? = null
    }
}
