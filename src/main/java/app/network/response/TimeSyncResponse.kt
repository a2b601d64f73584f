/*
 * Time sync reply; differenceInTime stays 0 when its key is absent.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class TimeSyncResponse : BaseResponse<TimeSyncResponse.TimeSyncData?>() {
    class TimeSyncData {
        @SerializedName("difference_in_time")
        val differenceInTime: Long = 0
    }
}
