/*
 * Fetches locations from the legacy API. Only when notify is set and the response is fresh and
 * error-free is it handed to LocationsHandler.
 */
package com.norneno.domain.command

import app.network.response.LocationsResponse
import com.norneno.domain.order.LocationsHandler
import java.io.IOException

open class LocationsCommand(private var notify: Boolean = false) : ApiCommand<LocationsResponse>(LocationsResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): LocationsResponse {
        val response = legacyApi.getLocations(timestampValue).execute().body()!!
        if (!response.hasError() && !response.isCache) {
            if (notify) {
                LocationsHandler(response).process()
            }
        }
        return response
    }

    /**
     * The key is fixed, so notify does not separate cache entries.
     */
    override fun cacheKey(): String {
        return "getLocations"
    }

}
