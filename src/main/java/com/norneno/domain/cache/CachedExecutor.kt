/*
 * Runs a Command on an IO thread, combines a cached response from CacheManager with a fresh load,
 * and delivers the results to a CommandCallback on the Android main thread. execute may drop the
 * cache on refresh, then reads any cached entry and passes its timestamp into the command before
 * calling load. writeToCache then stores a successful network response under the command's key.
 * Depending on isEmitCache, the cached value is emitted before the load, or only when the fresh
 * response is flagged as cache. Error responses go through ErrorMapper.
 */
package com.norneno.domain.cache

import android.annotation.SuppressLint
import app.network.response.BaseResponse
import com.norneno.domain.callback.CommandCallback
import com.norneno.domain.cache.manager.CacheManager
import com.norneno.domain.command.Command
import com.norneno.domain.exception.NoInternetException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CachedExecutor(private val cacheManager: CacheManager) {
    /**
     * Holds every subscription that execute makes, added in doOnSubscribe, so that clear() can
     * cancel in-flight loads and their callbacks.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stores a response only when it did not come from the cache, carries no error, and the
     * command supplies a cache key.
     */
    private fun <T : BaseResponse<*>> writeToCache(response: T, command: Command<T>) {
        if (!response.isCache && !response.hasError()) {
            val cacheKey = command.cacheKey()
            if (cacheKey != null) {
                cacheManager.write(response, cacheKey)
            }
        }
    }

    fun clear() {
        disposables.clear()
    }

    /**
     * A null callback still runs the work, but the result is dropped. With checkNeedCacheTimestamp
     * false the cache read is skipped, so load always runs with timestamp 0.
     */
    @SuppressLint("CheckResult")
    fun <T : BaseResponse<*>> execute(command: Command<T>, callback: CommandCallback<T>?, checkNeedCacheTimestamp: Boolean = true) {
        callback?.onStart()

        Observable.create<T> { querySubscriber ->
            // устанавливаем нулевой timestamp
            command.setTimestamp(0)

            // нужно ли взять из кеша
            val cacheKey = command.cacheKey()

            // при обновлении удаляем старый кеш
            if ((callback != null) && callback.isRefresh() && (cacheKey != null) && cacheKey.isNotEmpty()) {
                // Because the entry is deleted before the read below, a refresh finds nothing
                // cached and loads with timestamp 0.
                cacheManager.remove(cacheKey, deep = true)
            }
            // пытаемся взять из кеша
            var cachedResponse: T? = null
            if (cacheKey != null && checkNeedCacheTimestamp) {
                try {
                    // A failed read is treated like a miss, leaving cachedResponse null.
                    cachedResponse = cacheManager.read(command.getResultType(), cacheKey)
                } catch (ignored: Exception) {
                }

            }

            // возвращаем данные из кеша, если кеш включен
            // Cached data is emitted first only when the callback asks for it; otherwise it is
            // held back until the load result is known.
            val emitCache = callback?.isEmitCache() ?: false

            if (cachedResponse != null) {
                // результат
                if (emitCache) {
                    querySubscriber.onNext(cachedResponse)
                }

                // обновляем timestamp
                command.setTimestamp(cachedResponse.getTimestampMillis())
            }

            // выполняем
            if (!checkNeedCacheTimestamp) {
                command.setTimestamp(0)
            }

            var freshData: T

            try {
                freshData = command.load()
            } catch (exception: Exception) {
                // Any load failure, whatever its type, is reported as NoInternetException after a
                // 150 ms pause. A cached value that was already emitted stays delivered.
                Thread.sleep(150L)
                querySubscriber.onError(NoInternetException())
                return@create
            }

            // сохраняем свежий ответ в кеш
            writeToCache(freshData, command)

            if (freshData.isCache) { // ответ помечен как кеш — отдаём закешированные данные, если ещё не отдали
                if ((cachedResponse != null) && !emitCache) {
                    querySubscriber.onNext(cachedResponse)
                }
            } else if (freshData.hasError()) { // свежий ответ с ошибкой
                querySubscriber.onError(ErrorMapper.toException(freshData))
            } else { // свежий ответ
                querySubscriber.onNext(freshData)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe({ result -> callback?.onResult(result) }, { error -> callback?.onError(error) })
    }

    fun clearCache() {
        cacheManager.clear()
    }

    fun removeFromCache(cacheKey: String) {
        Completable.fromCallable {
            cacheManager.remove(cacheKey, false)
        }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }
}
