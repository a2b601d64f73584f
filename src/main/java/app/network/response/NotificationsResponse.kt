/*
 * Notifications page reply; notifications returns the data list or null.
 */
package app.network.response

import com.norneno.data.dto.Notification

class NotificationsResponse : BaseResponse<List<Notification>>() {
    val notifications: List<Notification>?
        get() = data
}
