package com.norneno.domain.command

import app.network.response.NotificationsResponse
import java.io.IOException

/**
 * Loads one page of notifications of the given type.
 */
class NotificationsCommand(private val type: String?, private val page: Int) : ApiCommand<NotificationsResponse>(NotificationsResponse::class.java) {

    override fun cacheKey(): String {
        // Type and page are joined directly, so each type and page pair gets its own entry.
        return "GetNotificationsCommand_" + type + page
    }

    @Throws(IOException::class)
    override fun load(): NotificationsResponse {
        return api.getNotifications(timestampValue, type, page).execute().body()!!
    }
}
