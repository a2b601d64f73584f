/*
 * Actions a basket row can ask for; applyPromoCode gets a LoadingIndicator so the handler can hide
 * progress once it is done.
 */
package com.norneno.presentation.feature.basket.view.adapter

import com.norneno.data.dto.cart.CartItem
import com.norneno.presentation.base.view.LoadingIndicator

interface CartItemCallback {
    fun removeCartItem(cartItem: CartItem)
    fun increaseCount(cartItem: CartItem)
    fun decreaseCount(cartItem: CartItem)
    fun applyPromoCode(promoName: String, progress: LoadingIndicator)
}
