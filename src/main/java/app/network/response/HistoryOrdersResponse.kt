/*
 * Order history page reply; orders returns the data list or null.
 */
package app.network.response

import com.norneno.data.dto.history.Order

class HistoryOrdersResponse : BaseResponse<List<Order>>() {
    val orders: List<Order>?
        get() = data
}
