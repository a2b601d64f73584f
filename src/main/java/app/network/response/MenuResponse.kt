/*
 * Reply to getBranches, whose data object carries the menu: regional settings, categories, labels,
 * food items, modifier groups and special offers. Each getter reads through data with a safe call,
 * so every one returns null when data is absent.
 */
package app.network.response

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.foods.MenuFood
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.google.gson.annotations.SerializedName

class MenuResponse : BaseResponse<MenuResponse.MenuData?>() {
    val regionalSettings: RegionalSettings?
        get() = data?.regionalSettings

    val categories: List<CategoryFood>?
        get() = data?.categories

    val labels: List<Label>?
        get() = data?.labels

    val foods: List<Food>?
        get() = data?.items

    val modifierGroups: List<CategoryModifiers>?
        get() = data?.modifiersGroups

    val specialOffers: List<SpecialOffer>?
        get() = data?.specialOffers

    /**
     * The setter writes into data, so the value is silently dropped when data is null. menuFood is
     * the only settable part.
     */
    var menuFood: MenuFood?
        get() = data?.menuFood
        set(food) {
            data?.menuFood = food
        }

    class MenuData {
        @SerializedName("regional_settings")
        val regionalSettings: RegionalSettings? = null
        @SerializedName("categories")
        val categories: List<CategoryFood>? = null
        @SerializedName("labels")
        val labels: List<Label>? = null
        /**
         * The JSON key items is exposed to callers as foods.
         */
        @SerializedName("items")
        val items: List<Food>? = null
        /**
         * The key modifiers_groups maps to modifiersGroups and to the modifierGroups getter.
         */
        @SerializedName("modifiers_groups")
        val modifiersGroups: List<CategoryModifiers>? = null
        @SerializedName("special_offers")
        val specialOffers: List<SpecialOffer>? = null
        // Not part of the server answer; filled in by the app
        var menuFood: MenuFood? = null
    }
}
