package com.norneno.presentation.base.navigation

import androidx.fragment.app.Fragment

object Navigation {
    /**
     * A screen that the router can open.
     */
    class Screen(val fragment: Fragment)

    /**
     * Wraps this exact fragment instance; nothing is copied.
     */
    fun screen(fragment: Fragment) = Screen(fragment)
}
