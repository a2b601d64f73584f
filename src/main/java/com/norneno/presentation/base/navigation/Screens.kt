package com.norneno.presentation.base.navigation

import app.core.ui.feature.signin.SignInFragment

/**
 * getTargetScreen builds a new SignInFragment on every call and never reuses one.
 */
class Screens {
    // Where the session step leads: signing in
    fun getTargetScreen(): Navigation.Screen = Navigation.screen(SignInFragment())

    companion object {
        val instance = Screens()
    }
}
