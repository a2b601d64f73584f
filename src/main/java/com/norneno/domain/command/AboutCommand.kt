/*
 * Fetches the about content using the inherited timestamp and device type, and caches it under a
 * key that varies only by platformId.
 */
package com.norneno.domain.command

import app.network.response.AboutResponse
import java.io.IOException

class AboutCommand : ApiCommand<AboutResponse>(AboutResponse::class.java) {

    override fun cacheKey(): String {
        return "getAbout_$platformId"
    }

    @Throws(IOException::class)
    override fun load(): AboutResponse {
        return api.getAbout(timestampValue, deviceType).execute().body()!!
    }
}
