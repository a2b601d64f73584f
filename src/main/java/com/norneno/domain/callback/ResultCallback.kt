/*
 * Implements a command callback that passes errors, successes and completion on to optional
 * lambdas, after first updating the attached view. Callers set the lambdas and the view through
 * the setters before results arrive. When a lambda is unset or the view is null, that part of the
 * handler does nothing.
 */
package com.norneno.domain.callback

import androidx.annotation.CallSuper
import com.norneno.presentation.base.view.BaseView

open class ResultCallback<T> : CommandCallback<T> {
    /**
     * Public and writable from outside; nothing in this class sets it, and hasStarted only reports
     * it.
     */
    var started = false
    /**
     * Changed only through setFinished; isFinished reports it.
     */
    private var finished: Boolean = false
    private var onError: ((Throwable) -> Unit)? = null
    private var onComplete: (() -> Unit)? = null
    private var onSuccess: ((T) -> Unit)? = null
    private var view: BaseView? = null

    fun getView() = view

    @CallSuper
    override fun handleError(e: Throwable) {
        view?.hideProgress()
        onError?.invoke(e)
    }

    @CallSuper
    override fun handleSuccess(value: T) {
        view?.hideProgress()
        onSuccess?.invoke(value)
    }

    @CallSuper
    override fun handleComplete() {
        // Completion hides the loading indicator, while the error and success paths hide progress
        // instead.
        view?.hideLoading()
        onComplete?.invoke()
    }

    override fun hasStarted() = started
    override fun isFinished() = finished

    fun getOnComplete() = onComplete

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setOnError(onError: ((Throwable) -> Unit)?) {
        this.onError = onError
    }

    fun setOnComplete(onComplete: (() -> Unit)?) {
        this.onComplete = onComplete
    }

    fun setOnSuccess(onSuccess: ((T) -> Unit)?) {
        this.onSuccess = onSuccess
    }

    fun setView(view: BaseView?) {
        this.view = view
    }
}
