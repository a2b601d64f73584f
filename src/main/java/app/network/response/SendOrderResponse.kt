/*
 * Order submission reply, whose data wraps only message settings. messageSettings returns null
 * when either the data or its message_settings key is missing.
 */
package app.network.response

import com.norneno.data.dto.message.MessageSettings
import com.google.gson.annotations.SerializedName

class SendOrderResponse : BaseResponse<SendOrderResponse.OrderMessageSettings?>() {
    val messageSettings: MessageSettings?
        get() = data?.messageSettings

    class OrderMessageSettings {
        @SerializedName("message_settings")
        val messageSettings: MessageSettings? = null
    }
}
