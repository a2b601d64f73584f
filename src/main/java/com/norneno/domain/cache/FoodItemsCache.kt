/*
 * Holds one MenuResponse in memory for the whole process: setCachedResponse replaces it, clear
 * drops it, and getCachedResponse returns null until a response is set.
 */
package com.norneno.domain.cache

import app.network.response.MenuResponse

object FoodItemsCache {

    private var cachedResponse: MenuResponse? = null

    fun getCachedResponse(): MenuResponse? = cachedResponse

    fun setCachedResponse(foodItemsResponse: MenuResponse) {
        cachedResponse = foodItemsResponse
    }

    fun clear() {
        cachedResponse = null
    }
}
