/*
 * Kinds of item in the left menu; MENU is the only value here.
 */
package com.norneno.data.dto.leftmenu

enum class MenuTypeItem {
    MENU
}
