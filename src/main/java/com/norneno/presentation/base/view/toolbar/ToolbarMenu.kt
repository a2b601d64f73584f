/*
 * Keeps an icon, visibility and click action for one toolbar item, copies them onto the MenuItem
 * when attach binds it, and passes later changes straight to the bound item.
 */
package com.norneno.presentation.base.view.toolbar

import android.view.MenuItem
import androidx.annotation.DrawableRes

/**
 * One icon of an FSToolbar; it may be set up before or after it is added.
 */
class ToolbarMenu {
    /**
     * Zero means no icon was set, so attach leaves the item's icon alone.
     */
    @DrawableRes
    private var icon = 0
    private var visible = true
    private var onClick: (() -> Unit)? = null
    private var item: MenuItem? = null

    fun setIcon(@DrawableRes icon: Int) {
        this.icon = icon
        item?.setIcon(icon)
    }

    fun setOnClick(onClick: () -> Unit) {
        this.onClick = onClick
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        item?.isVisible = visible
    }

    internal fun attach(item: MenuItem) {
        this.item = item
        if (icon != 0) item.setIcon(icon)
        item.isVisible = visible
        item.setOnMenuItemClickListener {
            onClick?.invoke()
            true
        }
    }
}
