package app.core.ui.base.activity

import androidx.fragment.app.FragmentActivity
import com.norneno.data.dto.leftmenu.MenuTypeItem

/**
 * The activity that holds the screens.
 */
interface NavigationHost {
    fun showMenu(type: MenuTypeItem)

    /**
     * The activity itself, for code that holds only this interface.
     */
    fun hostActivity(): FragmentActivity
}
