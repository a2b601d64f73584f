/*
 * Registers itself with the AppRouter singleton for its whole lifetime and places the basket as
 * its first screen. Menu requests from screens open through AppRouter with a back-stack entry, so
 * back returns to the previous screen.
 */
package app.core.ui.base.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.basket.fragment.BasketFragment
import app.core.ui.feature.menu.MenuFragment
import app.core.utils.AppRouter
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.base.navigation.Navigation

/**
 * The launcher: it opens on the basket and holds the screens that the basket leads to.
 */
class MainActivity : FragmentActivity(), NavigationHost {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppRouter.get().attach(this)
        // After a recreation the fragment manager restores the screens that were there, so adding
        // the basket again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, BasketFragment.create()).commit()
        }
    }

    override fun onDestroy() {
        // Detaching lets the router drop its reference, so it does not keep a destroyed activity
        // as its host.
        AppRouter.get().detach(this)
        super.onDestroy()
    }

    override fun showMenu(type: MenuTypeItem) {
        when (type) {
            MenuTypeItem.MENU -> AppRouter.get().navigate(Navigation.screen(MenuFragment()), true)
        }
    }

    override fun hostActivity(): FragmentActivity = this
}
