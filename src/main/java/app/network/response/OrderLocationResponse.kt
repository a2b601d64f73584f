/*
 * Reply to getOrderLocation, with data as an OrderLocation or null.
 */
package app.network.response

import com.norneno.data.dto.historyLocation.OrderLocation

class OrderLocationResponse : BaseResponse<OrderLocation?>()
