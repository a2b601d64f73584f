package com.norneno.data.dto.foods

/**
 * The menu's foods of one category, as the app shows them.
 */
class MenuFood(val category: CategoryFood?, val foods: List<Food>)
