/*
 * Checks BasketManager's counting, pricing, listener and offer rules, using foods built from JSON.
 * A free item stays on its own line apart from the paid line of the same food. It adds nothing to
 * the total and survives the removal of that food's paid line. The chosen offer carries over to
 * new BasketManager instances until clear drops it.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import com.google.gson.Gson
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.BasketManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketManagerTest {
    private fun item(id: Int, cost: Double, free: Boolean = false): CartItem {
        // The parameter id is the food id with 1 appended, so food 1 gets parameter 11.
        val food = Gson().fromJson("""{"id":$id,"name":"F$id","parameters":[{"id":${id}1,"cost":$cost}]}""", Food::class.java)
        return CartItem(food, food.parameters!![0]).apply { freeItem = free }
    }

    @Test
    fun basketRules() {
        val basket = BasketManager()
        var changes = 0
        basket.addListener(object : BasketManager.Listener {
            override fun onChanged() {
                changes++
            }
        })
        basket.increaseCount(item(1, 100.0))
        basket.increaseCount(item(1, 100.0))
        basket.increaseCount(item(2, 50.0))
        basket.increaseCount(item(1, 100.0, free = true))
        // Two adds of food 1 merge into count 2 and food 2 has count 1, while the free copy of
        // food 1 gets its own line; the total is 2×100 + 50 = 250.
        assertEquals(listOf(2, 1, 1), basket.items.map { it.count })
        assertEquals(250.0, basket.totalPrice(), 0.0)
        basket.decreaseCount(item(2, 50.0))
        assertEquals(2, basket.items.size)
        basket.removeItem(item(1, 100.0))
        assertEquals(listOf(true), basket.items.map { it.freeItem })
        assertEquals(0.0, basket.totalPrice(), 0.0)
        // Six notifications in all: four adds, one decrease and one removal.
        assertEquals(6, changes)

        basket.setOffer(Gson().fromJson("""{"id":"1","promo_code":"Spring"}""", SpecialOffer::class.java))
        assertTrue(basket.hasPromoCode("SPRING"))
        assertFalse(basket.hasPromoCode("ROSES"))
        // Kept across restarts
        assertEquals("Spring", BasketManager().offer!!.promoCode)
        basket.clear()
        assertTrue(basket.isEmpty())
        assertNull(BasketManager().offer)
    }
}
