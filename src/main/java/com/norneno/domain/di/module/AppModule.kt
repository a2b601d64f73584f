/*
 * Gives Dagger the cache pieces: one CacheManager for the graph, storing files in responses under
 * the app's cache dir, while executors and offer checkers are made anew for each injection.
 */
package com.norneno.domain.di.module

import android.content.Context
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.cache.manager.CacheManager
import com.norneno.domain.order.OfferChecker
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {
    @Provides
    @Singleton
    fun cacheManager(): CacheManager = CacheManager(File(context.cacheDir, "responses"))

    // One executor a user, so that clearing one ends no other's runs
    @Provides
    fun executor(cacheManager: CacheManager): CachedExecutor = CachedExecutor(cacheManager)

    /**
     * Each checker gets its own new executor, as executor() is unscoped.
     */
    @Provides
    fun offerChecker(executor: CachedExecutor): OfferChecker = OfferChecker(executor)
}
