/*
 * Sends the device's current time in whole seconds for server time synchronization.
 */
package com.norneno.domain.command

import app.network.response.TimeSyncResponse
import java.io.IOException
import java.util.Calendar

class ServerTimeCommand : ApiCommand<TimeSyncResponse>(TimeSyncResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): TimeSyncResponse {
        val calendar = Calendar.getInstance()
        // Integer division truncates, so 1500 ms becomes 1.
        val currentSeconds = calendar.timeInMillis / 1000
        return api.getTimeSynchronization(currentSeconds).execute().body()!!
    }

}
