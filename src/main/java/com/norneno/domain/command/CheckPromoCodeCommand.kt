/*
 * Checks whether an offer's promo code still has uses left and writes the outcome onto the offer's
 * onlineOfferError. The server is asked only when the offer has both a code and a positive count.
 * Otherwise the offer counts as valid and no request is made.
 */
package com.norneno.domain.command

import app.network.response.SpecialOffersResponse
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferError
import java.io.IOException

class CheckPromoCodeCommand(
    private val offer: SpecialOffer
) : ApiCommand<SpecialOffersResponse>(SpecialOffersResponse::class.java) {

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

        // A null count becomes 0, so an offer with a code but a null count skips the check and
        // returns valid.
        val promoCount = offer.promoCodeCount ?: 0
        val promoCode = offer.promoCode

        if (promoCount > 0 && promoCode != null) {
            val response = api.checkPromoCodeCount(promoCode).execute().body()!!

            // Only an invalid server answer sets PROMO_COUNT; the body returned is always built
            // locally by buildResult.
            if (!response.isValid()) {
                offer.onlineOfferError = SpecialOfferError.PROMO_COUNT
                return buildResult(false)
            }
        }

        offer.onlineOfferError = SpecialOfferError.NONE
        return buildResult(true)
    }
}
