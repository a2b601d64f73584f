/*
 * Loads the menu and, when the response is fresh and error-free, enriches it in place before
 * returning it. First prepareBranch numbers the categories and foods, links labels to foods and
 * stores the regional settings. Next reorderGooglePay moves Google Pay to the front of the
 * payments. Finally applyOffers resolves each offer's ids against this response's foods and
 * categories. Cached or failed responses come back untouched.
 */
package com.norneno.domain.command

import android.util.SparseArray
import app.network.response.MenuResponse
import app.core.data.storage.AppPreferences
import app.core.data.storage.TimeHelper
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.exception.EmptyFoodException
import java.io.IOException

class BranchCommand : ApiCommand<MenuResponse>(MenuResponse::class.java) {

    override fun cacheKey(): String {
        return "getBranchId_" + platformId + "_districtId_" + deviceType
    }

    @Throws(IOException::class)
    override fun load(): MenuResponse {
        val districtId = TimeHelper.currentSeconds()
        val response = api.getBranches(timestampValue, districtId)
            .execute().body()!!

        if (!response.hasError() && !response.isCache) {
            prepareBranch(response)
            reorderGooglePay(response)
            applyOffers(response)
        }
        return response
    }

    /**
     * Scans foods in list order and returns the first food that owns a parameter with this id; it
     * returns null when foods is null or nothing matches.
     */
    private fun findFoodWithParameter(parameterId: Int, response: MenuResponse): Pair<Food, FoodParameter>? {
        response.foods?.forEach { food ->
            val parameter = food.parameters?.find { it.parameterId == parameterId }
            if (parameter != null) return food to parameter
        }
        return null
    }

    // Builds free cart items of an offer from the given parameter ids
    private fun buildFreeItems(ids: List<Int>, offer: SpecialOffer, response: MenuResponse): List<CartItem> {
        // Ids with no matching parameter are dropped, and duplicate ids yield duplicate items, so
        // [5, 9] with only 5 known gives one item.
        return ids.mapNotNull { id ->
            findFoodWithParameter(id, response)?.let { (food, parameter) ->
                CartItem(food, parameter).apply {
                    freeItem = true
                    offerId = offer.id
                }
            }
        }
    }

    private fun findCategoryFoods(categories: List<Int>, response: MenuResponse): ArrayList<CategoryFood> {
        // The result keeps the order of the requested ids, and unknown category ids are skipped.
        return ArrayList(categories.mapNotNull { id ->
            response.categories?.find { it.id == id }
        })
    }

    private fun applyOffers(response: MenuResponse) {
        val offers = response.specialOffers
        // A null offer list passes this check, but the safe call below turns it into a no-op.
        if (offers?.isEmpty() == true) return

        offers?.forEach { offer ->
            offer.ids?.action?.let { action ->
                if (action.items?.isNotEmpty() == true) action.itemsCart = buildFreeItems(action.items, offer, response)
                if (action.categories?.isNotEmpty() == true) action.categoriesFood = findCategoryFoods(action.categories, response)
            }
            // Condition items go through buildFreeItems too, so they are also flagged free and
            // tagged with the offer id.
            offer.ids?.condition?.let { condition ->
                if (condition.items?.isNotEmpty() == true) condition.itemsCart = buildFreeItems(condition.items, offer, response)
                if (condition.categories?.isNotEmpty() == true) condition.categoriesFood = findCategoryFoods(condition.categories, response)
            }
        }
    }

    private fun prepareBranch(response: MenuResponse) {
        // Categories are numbered before the food check, so they keep their indices even when the
        // exception below is thrown.
        response.categories?.forEachIndexed { index, category ->
            category.index = index
        }

        // Only a null food list throws; an empty list passes.
        val foods = response.foods ?: throw EmptyFoodException()

        foods.forEachIndexed { index, food ->
            food.index = index
        }

        attachLabels(response.labels, foods)
        AppPreferences.setRegionalSettings(response.regionalSettings)
    }

    private fun attachLabels(labels: List<Label>?, foods: List<Food>) {
        labels?.let { labelList ->
            val labelsMap = SparseArray<Label>().apply {
                // The map is keyed by label id, and a repeated id keeps the last label put.
                labelList.forEach { put(it.id, it) }
            }

            // Label ids with no matching label are skipped, and each match is appended to the
            // food's labels.
            foods.forEach { food ->
                food.labelsId?.forEach { labelId ->
                    labelsMap[labelId]?.let { food.labels.add(it) }
                }
            }
        }
    }

    // Moves Google Pay to the front of the payment list
    private fun reorderGooglePay(response: MenuResponse) {
        val payments = response.regionalSettings?.payments?.toMutableList()
        if (payments?.any { it.isGooglePay } == true) {
            val googlePay = payments.first { it.isGooglePay }
            // Every Google Pay entry is removed but only the first is re-added, so [Card, GPay1,
            // Cash, GPay2] becomes [GPay1, Card, Cash].
            payments.removeAll { it.isGooglePay }
            payments.add(0, googlePay)
            response.regionalSettings?.payments = payments
        }
    }
}
