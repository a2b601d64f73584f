/*
 * Requests app version information, sending the device's Android SDK level as a string together
 * with a fixed version string, and returns the response body.
 */
package com.norneno.domain.command

import android.os.Build
import app.network.response.VersionResponse
import java.io.IOException

class GetAppVersionCommand : ApiCommand<VersionResponse>(VersionResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): VersionResponse {
        val osVersion = Build.VERSION.SDK_INT.toString()
        val call = api.getAppVersion(osVersion, "6.0.6")
        return call.execute().body()!!
    }
}
