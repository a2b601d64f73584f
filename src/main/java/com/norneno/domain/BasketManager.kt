/*
 * Keeps the basket in memory and in the basket SharedPreferences: init reloads items and offer
 * from JSON, and each mutator ends in changed(), which writes both back and then tells listeners.
 * Lines are matched by find, so another object with the same food, parameter and free flag counts
 * as the same line. Callers may read items directly, but changing it other than through these
 * methods leaves the stored copy behind until the next change.
 */
package com.norneno.domain

import android.content.Context
import app.core.utils.ContextHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.specialOffers.SpecialOffer
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The basket: cart items and the applied offer, kept across restarts. Listeners are told of each
 * change.
 */
@Singleton
class BasketManager @Inject constructor() {
    interface Listener {
        fun onChanged()
    }

    private val gson = Gson()
    private val prefs = ContextHelper.context.getSharedPreferences("basket", Context.MODE_PRIVATE)
    private val listeners = ArrayList<Listener>()
    val items = ArrayList<CartItem>()
    var offer: SpecialOffer? = null
        private set

    init {
        // Saved items come back as new objects, so later calls match them only through find's id
        // comparison, not by identity.
        prefs.getString(ITEMS, null)?.let { items.addAll(gson.fromJson<List<CartItem>>(it, object : TypeToken<List<CartItem>>() {}.type)) }
        // SpecialOffer's transient fields are not stored, so a reloaded offer has apiChecked false
        // and no error until it is checked again.
        offer = prefs.getString(OFFER, null)?.let { gson.fromJson(it, SpecialOffer::class.java) }
    }

    fun addListener(listener: Listener) {
        // A listener added twice is kept once and told once per change.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun isEmpty(): Boolean = items.isEmpty()

    // Free items cost nothing
    fun totalPrice(): Double = items.filter { !it.freeItem }.sumOf { it.chosenParameter.cost * it.count }

    /**
     * Case is ignored, so a code ABC matches abc; no offer or no code gives false.
     */
    fun hasPromoCode(promoCode: String): Boolean = offer?.promoCode?.equals(promoCode, ignoreCase = true) == true

    fun setOffer(offer: SpecialOffer?) {
        this.offer = offer
        changed()
    }

    fun clear() {
        items.clear()
        offer = null
        changed()
    }

    fun removeItem(cartItem: CartItem) {
        // Listeners are told even when the item was not in the basket.
        find(cartItem)?.let { items.remove(it) }
        changed()
    }

    // A new item goes in with count 1
    fun increaseCount(cartItem: CartItem) {
        val item = find(cartItem)
        if (item == null) {
            cartItem.count = 1
            items.add(cartItem)
        } else {
            // The found line is counted up, not the passed object, whose own count is then left as
            // it was.
            item.count++
        }
        changed()
    }

    // At zero the item leaves the basket
    fun decreaseCount(cartItem: CartItem) {
        // An item not in the basket is ignored and no change is signalled.
        val item = find(cartItem) ?: return
        item.count--
        if (item.count <= 0) items.remove(item)
        changed()
    }

    /**
     * Identity first, else the same food id, parameter id and free flag, so a free gift and a paid
     * line of one food stay apart.
     */
    private fun find(cartItem: CartItem): CartItem? = items.firstOrNull {
        it === cartItem || (it.food.id == cartItem.food.id && it.freeItem == cartItem.freeItem &&
                it.chosenParameter.parameterId == cartItem.chosenParameter.parameterId)
    }

    private fun changed() {
        // apply writes in the background; a null offer string removes the stored key.
        prefs.edit().putString(ITEMS, gson.toJson(items)).putString(OFFER, offer?.let { gson.toJson(it) }).apply()
        // A copy is walked, so a listener may add or remove listeners while being told.
        listeners.toList().forEach { it.onChanged() }
    }

    private companion object {
        const val ITEMS = "items"
        const val OFFER = "offer"
    }
}
