package com.norneno.data.dto.specialOffers

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryFood

/**
 * The ids that an offer's action (its gifts) and condition (what the basket must hold) name.
 */
class SpecialOfferIds {
    @SerializedName("action")
    val action: Target? = null
    @SerializedName("condition")
    val condition: Target? = null

    class Target {
        // Food parameter ids
        @SerializedName("items")
        val items: List<Int>? = null
        /**
         * Category ids; validate compares the linked categoriesFood ids to Food.categoryId.
         */
        @SerializedName("categories")
        val categories: List<Int>? = null
        // The objects of those ids, linked by BranchCommand
        var itemsCart: List<CartItem>? = null
        /**
         * Not transient, so Gson writes both lists with the offer when BasketManager stores it.
         */
        var categoriesFood: ArrayList<CategoryFood>? = null
    }
}
