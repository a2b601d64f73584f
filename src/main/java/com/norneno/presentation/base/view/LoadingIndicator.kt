/*
 * Indicator whose own hide also serves both of BaseView's hide calls.
 */
package com.norneno.presentation.base.view

interface LoadingIndicator : ProgressView {
    fun show()
    fun hide()

    override fun hideProgress() = hide()

    override fun hideLoading() = hide()
}
