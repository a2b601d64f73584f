package com.norneno.domain.command

import app.network.response.BonusesResponse
import java.io.IOException

class GetBonusesCommand(
    private val limit: Int,
    private val lastReceiveId: String?
) : ApiCommand<BonusesResponse>(BonusesResponse::class.java) {

    /**
     * Limit and lastReceiveId are joined with no separator, and a null lastReceiveId appears as
     * "null", e.g. limit 1 on the first page gives "GetBonusesCommand_1null".
     */
    override fun cacheKey(): String {
        return "GetBonusesCommand_$limit$lastReceiveId"
    }

    @Throws(IOException::class)
    override fun load(): BonusesResponse {
        val call = api.getBonuses(limit, lastReceiveId, timestampValue)
        return call.execute().body()!!
    }
}
