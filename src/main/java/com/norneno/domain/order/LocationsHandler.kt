package com.norneno.domain.order

import app.core.data.storage.AppPreferences
import app.network.response.LocationsResponse

/**
 * Keeps the countries and cities of a fresh locations answer.
 */
class LocationsHandler(private val response: LocationsResponse) {
    fun process() {
        // Overwrites the stored locations with this answer's countries.
        AppPreferences.setLocations(response.countries)
    }
}
