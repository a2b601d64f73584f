/*
 * Decides whether a special offer may be used again and records the outcome on the offer itself.
 * Offers already marked reuse skip the network. For other offers the server is asked, and any
 * status other than "allow", including a missing one, sets PROMO_REUSE and gives an invalid
 * result.
 */
package com.norneno.domain.command

import app.network.response.SpecialOffersResponse
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import java.io.IOException

class CheckOfferReuseCommand(
    private val offer: SpecialOffer
) : ApiCommand<SpecialOffersResponse>(SpecialOffersResponse::class.java) {

    /**
     * Wraps only the validity flag in a new response; the server's body is never returned.
     */
    private fun buildResult(valid: Boolean): SpecialOffersResponse {
        val result = SpecialOffersResponse()

        val status = SpecialOffersResponse.OffersStatus().apply {
            setValid(valid)
        }

        result.data = status
        return result
    }

    @Throws(IOException::class)
    override fun load(): SpecialOffersResponse {
        if (!offer.reuse) {
            val response = api.checkReuseOffer(offer.id).execute().body()!!
            if ("allow" != response.data?.status) {
                offer.onlineOfferError = SpecialOfferError.PROMO_REUSE
                return buildResult(false)
            }
        }

        offer.onlineOfferError = SpecialOfferError.NONE
        return buildResult(true)
    }
}
