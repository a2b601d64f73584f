/*
 * Contract for views that can hide their progress and loading indicators.
 */
package com.norneno.presentation.base.view

interface BaseView {
    fun hideProgress()
    fun hideLoading()
}
