/*
 * Holds the app component; it must be assigned before inject runs, or lateinit throws.
 */
package com.norneno.presentation.utils

import app.core.ui.base.fragment.BaseFragment
import com.norneno.domain.di.component.AppComponent

object Injector {
    lateinit var appComponent: AppComponent

    fun inject(fragment: BaseFragment) {
        fragment.injectDependencies(appComponent)
    }
}
