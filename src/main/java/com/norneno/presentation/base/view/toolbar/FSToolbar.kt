package com.norneno.presentation.base.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.Toolbar

/**
 * The screens' toolbar; its menus are icons that are always shown.
 */
class FSToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    fun addMenu(toolbarMenu: ToolbarMenu) {
        // The id is size + 1, so the first item gets 1, never 0, and ids stay distinct while items
        // are only added.
        val item = menu.add(0, menu.size() + 1, 0, "")
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbarMenu.attach(item)
    }
}
