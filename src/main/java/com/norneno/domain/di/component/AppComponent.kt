/*
 * The Dagger singleton graph built from AppModule; each inject method fills the injected fields of
 * one fragment type, so a new fragment needs its own method.
 */
package com.norneno.domain.di.component

import app.basket.fragment.BasketFragment
import app.core.ui.feature.menu.MenuFragment
import app.core.ui.feature.signin.SignInFragment
import com.norneno.domain.di.module.AppModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(fragment: BasketFragment)
    fun inject(fragment: MenuFragment)
    fun inject(fragment: SignInFragment)
}
