/*
 * Applies a tap on a modifier to its category's counts according to the category's select type,
 * and checks a set of categories against their minimum and maximum. selectModifier changes counts
 * in place and returns a localized error text or null, while validateSelection only reads counts
 * and returns the message for the first failing category. Both rely on countSelected and
 * getMaxAllowed. The chooseOneWarned flag is shared by every caller of this object and stays set
 * until setChooseOneWarned clears it.
 */
package com.norneno.domain.order

import app.core.data.storage.AppSettings
import app.core.utils.ContextHelper
import app.core.utils.QuantityFormatter
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import ru.NorneNo.TverButikCvetovFleurbar.R

object ModifierValidator {
    
    /**
     * Set by the first warning in the multi-option replace case; while it is set, a further such
     * tap replaces the current choice instead of warning again.
     */
    private var chooseOneWarned = false
    
    /**
     * Fills the resource format with the category name and the maximum, rendered by
     * QuantityFormatter in the app's current language.
     */
    private fun formatMaximumError(name: String, maximum: Int): String {
        val quantityText = QuantityFormatter.format(
            AppSettings.instance.getLanguage(), maximum
        )
        return String.format(
            ContextHelper.getString(R.string.error_modifier_maximum),
            name, quantityText
        )
    }
    
    private fun formatMinimumError(name: String, minimum: Int): String {
        val quantityText = QuantityFormatter.format(
            AppSettings.instance.getLanguage(), minimum
        )
        return String.format(
            ContextHelper.getString(R.string.error_modifier_minimum),
            name, quantityText
        )
    }
    
    /**
     * False when the category has no modifier list, so such a category never counts as empty here.
     */
    private fun noneSelected(modifiers: CategoryModifiers): Boolean {
        return modifiers.modifiers?.none { it.count > 0 } ?: false
    }
    
    private fun resetCounts(modifiers: CategoryModifiers) {
        modifiers.modifiers?.forEach { it.clearCount() }
    }
    
    fun selectModifier(
        categoryModifiers: CategoryModifiers,
        modifier: Modifier,
        event: (() -> Unit)?
    ): String? {
        // For example, maximumCount 0 gives 99, so a multiselect tap is refused only once the
        // category total reaches 99.
        val maximum = getMaxAllowed(categoryModifiers)
        
        val error: String? = when (categoryModifiers.selectType) {
            SelectType.MULTISELECT -> {
                if (countSelected(categoryModifiers) >= maximum) {
                    formatMaximumError(categoryModifiers.name, maximum)
                } else {
                    modifier.incCount()
                    null
                }
            }
            
            // Refused once the category total reaches the maximum; otherwise foodCount is set to 1
            // instead of calling incCount.
            SelectType.CHOOSE_ONE -> {
                if (countSelected(categoryModifiers) >= maximum) {
                    formatMaximumError(categoryModifiers.name, maximum)
                } else {
                    modifier.foodCount = 1
                    null
                }
            }
            
            SelectType.MULTIOPTION -> {
                when {
                    // Here the limit applies to this one modifier, not to the category total: with
                    // maximum 3, a modifier already at 3 is refused.
                    modifier.count >= maximum -> {
                        formatMaximumError(categoryModifiers.name, maximum)
                    }
                    
                    // Reached when this modifier is unselected while another modifier in the
                    // category already has a count.
                    modifier.count <= 0 && !noneSelected(categoryModifiers) -> {
                        // The first attempt only warns; a repeated one replaces the current choice
                        if (!chooseOneWarned) {
                            chooseOneWarned = true
                            ContextHelper.getString(R.string.error_choose_one_unlimited)
                        } else {
                            resetCounts(categoryModifiers)
                            modifier.incCount()
                            null
                        }
                    }
                    
                    else -> {
                        modifier.incCount()
                        null
                    }
                }
            }
            
            // Behaves as a single choice: every count in the category is cleared before this
            // modifier is incremented.
            SelectType.UNKNOWN -> {
                resetCounts(categoryModifiers)
                modifier.incCount()
                null
            }
            
            else -> null
        }
        
        // Invoked whether or not an error was produced, and also for select types that change
        // nothing.
        event?.invoke()
        return error
    }
    
    fun validateSelection(categoryModifiers: List<CategoryModifiers>): String? {
        // Categories that are neither required nor have a positive minimum are never checked.
        val modifiers = categoryModifiers.filter {
            it.isRequired || it.minimumCount > 0
        }
        
        modifiers.forEach { category ->
            val count = countSelected(category)
            // A required category with minimumCount 0 still needs one selection: minimum becomes
            // 1, so a count of 0 gives the minimum error for 1.
            val minimum = if (category.minimumCount > 0) category.minimumCount else 1
            
            // An optional category left empty is skipped; the later categories are still checked.
            if (!category.isRequired && count == 0) {
                return@forEach
            }
            
            val maximum = getMaxAllowed(category)
            
            when (category.selectType) {
                SelectType.MULTIOPTION -> {
                    when {
                        count < 1 -> {
                            // This return, like the ones below, leaves validateSelection itself,
                            // so only the first failing category is reported; a multi-option
                            // category needs just one selection whatever its minimum.
                            return formatMinimumError(category.name, 1)
                        }
                    }
                }
                
                else -> {
                    when {
                        count < minimum -> {
                            return formatMinimumError(category.name, minimum)
                        }
                        count > maximum && maximum != 0 -> {
                            return formatMaximumError(category.name, maximum)
                        }
                    }
                }
            }
        }
        
        return null
    }
    
    fun getMaxAllowed(category: CategoryModifiers): Int {
        return if (category.maximumCount <= 0) 99 else category.maximumCount
    }
    
    fun countSelected(categoryModifiers: CategoryModifiers): Int {
        var count = 0
        categoryModifiers.modifiers?.forEach { count += it.count }
        return count
    }
    
    fun countParameterSelected(parameter: FoodParameter): Int {
        // Parameters without modifiers count as 0; otherwise the totals of all their categories
        // are added.
        if (!parameter.isHaveModifiers) return 0
        var total = 0
        parameter.categoryModifiers!!.forEach { category ->
            total += countSelected(category)
        }
        return total
    }
    
    fun decrementModifier(modifier: Modifier, event: (() -> Unit)?) {
        modifier.decCount()
        event?.invoke()
    }
    
    fun setChooseOneWarned(warned: Boolean) {
        chooseOneWarned = warned
    }
}
