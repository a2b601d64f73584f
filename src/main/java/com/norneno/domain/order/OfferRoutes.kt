/*
 * Builds the order info screen from the given total and the basket's summed line counts, free
 * items included.
 */
package com.norneno.domain.order

import androidx.fragment.app.Fragment
import app.core.ui.feature.order.OrderInfoFragment
import com.norneno.domain.BasketManager

object OfferRoutes {
    fun createOrderInfo(basketManager: BasketManager, total: Double): Fragment =
        OrderInfoFragment.create(basketManager.items.sumOf { it.count }, total)
}
