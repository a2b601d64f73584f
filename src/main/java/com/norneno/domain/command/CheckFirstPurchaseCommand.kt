/*
 * Runs the first-purchase check as a synchronous request and returns its body, throwing if the
 * body is null.
 */
package com.norneno.domain.command

import app.network.response.SpecialOffersResponse
import java.io.IOException

class CheckFirstPurchaseCommand : ApiCommand<SpecialOffersResponse>(SpecialOffersResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): SpecialOffersResponse {
        return api.checkFirstPurchaseExist().execute().body()!!
    }
}
