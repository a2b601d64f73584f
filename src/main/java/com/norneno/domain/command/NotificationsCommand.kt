package com.norneno.domain.command

import app.network.response.NotificationsResponse
import java.io.IOException

/**
 * Loads one page of notifications: at most limit after lastReceiveId.
 */
class NotificationsCommand(private val lastReceiveId: String?, private val limit: Int) : ApiCommand<NotificationsResponse>(NotificationsResponse::class.java) {

    override fun cacheKey(): String {
        // The paging values are joined directly, so each page gets its own entry.
        return "GetNotificationsCommand_" + lastReceiveId + limit
    }

    @Throws(IOException::class)
    override fun load(): NotificationsResponse {
        return api.getNotifications(timestampValue, lastReceiveId, limit).execute().body()!!
    }
}
