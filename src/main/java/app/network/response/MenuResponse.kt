package app.network.response

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.foods.MenuFood
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.google.gson.annotations.SerializedName

/**
 * Every getter returns null when "data" is absent instead of throwing.
 */
class MenuResponse : BaseResponse<MenuResponse.MenuData?>() {
    val regionalSettings: RegionalSettings?
        get() = if (data != null) data!!.regionalSettings else null

    val categories: List<CategoryFood>?
        get() = if (data != null) data!!.categories else null

    val labels: List<Label>?
        get() = if (data != null) data!!.labels else null

    val foods: List<Food>?
        get() = if (data != null) data!!.items else null

    val modifierGroups: List<CategoryModifiers>?
        get() = if (data != null) data!!.modifiersGroups else null

    val specialOffers: List<SpecialOffer>?
        get() = if (data != null) data!!.specialOffers else null

    /**
     * Setting this while data is null is silently dropped, so the getter still returns null
     * afterwards.
     */
    var menuFood: MenuFood?
        get() = if (data != null) data!!.menuFood else null
        set(food) {
            if (data != null) data!!.menuFood = food
        }

    /**
     * Field names follow the server's snake_case keys through SerializedName.
     */
    class MenuData {
        @SerializedName("regional_settings")
        val regionalSettings: RegionalSettings? = null
        @SerializedName("categories")
        val categories: List<CategoryFood>? = null
        @SerializedName("labels")
        val labels: List<Label>? = null
        @SerializedName("items")
        val items: List<Food>? = null
        @SerializedName("modifiers_groups")
        val modifiersGroups: List<CategoryModifiers>? = null
        @SerializedName("special_offers")
        val specialOffers: List<SpecialOffer>? = null
        // Not part of the server answer; filled in by the app
        var menuFood: MenuFood? = null
    }
}
