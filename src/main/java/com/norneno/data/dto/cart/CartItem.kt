package com.norneno.data.dto.cart

import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter

/**
 * One line of the basket: a food in its chosen parameter, counted; a free item is an offer's gift.
 */
class CartItem(val food: Food, val chosenParameter: FoodParameter) {
    /**
     * Starts at 0; BasketManager.increaseCount sets 1 when the item first goes in.
     */
    var count = 0
    var freeItem = false
    var offerId: String? = null
}
