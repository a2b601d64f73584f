package com.norneno.domain.callback

/**
 * What CachedExecutor tells of a run: by default a result goes to handleSuccess and an error to
 * handleError, the cache is emitted and kept.
 */
interface CommandCallback<T> {
    fun handleError(e: Throwable)
    fun handleSuccess(value: T)
    fun handleComplete()
    fun hasStarted(): Boolean
    fun isFinished(): Boolean

    fun onStart() {}

    // A refresh drops the cached copy first
    fun isRefresh(): Boolean = false

    /**
     * True by default, so a cached copy may reach onResult before the fresh one.
     */
    fun isEmitCache(): Boolean = true

    fun onResult(result: T) {
        handleSuccess(result)
    }

    fun onError(e: Throwable) {
        handleError(e)
    }
}
