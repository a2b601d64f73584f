package com.norneno.domain.order

import app.core.data.local.Preferences
import com.google.gson.JsonObject

/**
 * The registration body: this device and its session.
 */
class OrderPayload {
    /**
     * Both values are read at each call, so the body always carries the current session.
     */
    fun build(): String = JsonObject().apply {
        addProperty("device_id", Preferences.getDeviceId())
        addProperty("session_id", Preferences.getSessionId())
    }.toString()
}
