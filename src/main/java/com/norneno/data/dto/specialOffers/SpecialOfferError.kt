package com.norneno.data.dto.specialOffers

/**
 * Why an offer cannot be used now; NONE when it can.
 */
enum class SpecialOfferError {
    /**
     * NONE and null both give no message in SpecialOfferManager.getMessage.
     */
    NONE,
    CONDITION,
    FIRST_PURCHASE,
    PROMO_REUSE,
    PROMO_COUNT,
    BIRTHDAY
}
