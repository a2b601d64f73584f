package com.norneno.domain.command

import app.network.response.BonusesResponse
import java.io.IOException

class GetBonusesCommand(
    private val page: Int,
    private val filter: String?
) : ApiCommand<BonusesResponse>(BonusesResponse::class.java) {

    /**
     * Page and filter are joined with no separator, and a null filter appears as "null", e.g. page
     * 1 with no filter gives "GetBonusesCommand_1null".
     */
    override fun cacheKey(): String {
        return "GetBonusesCommand_$page$filter"
    }

    @Throws(IOException::class)
    override fun load(): BonusesResponse {
        val call = api.getBonuses(page, filter, timestampValue)
        return call.execute().body()!!
    }
}
