/*
 * Fetches addresses for the current app version code and caches them under a key built from
 * platformId and appVersionCode.
 */
package com.norneno.domain.command

import app.network.response.AddressesResponse
import java.io.IOException

class AddressesCommand : ApiCommand<AddressesResponse>(AddressesResponse::class.java) {

    override fun cacheKey(): String {
        return "GetAddressesCommand_" + platformId + appVersionCode + "}"
    }

    @Throws(IOException::class)
    override fun load(): AddressesResponse {
        return api.getAddresses(timestampValue, appVersionCode).execute().body()!!
    }
}
