/*
 * Helpers shared by the tests to reach the app's command layer and to turn the Robolectric main
 * looper. start brings up ShopServer once, resets it, and clears the app-side cache and
 * offer-check flags. run and load push a Command through CommandRunner and a CachedExecutor whose
 * files live under responses in the app's cacheDir. await and settle idle the main looper in 5 ms
 * steps: await until a condition holds or 10 s pass, and settle for a fixed time.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import android.os.Looper
import app.network.response.BaseResponse
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.cache.manager.CacheManager
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.callback.ResultCallback
import com.norneno.domain.command.Command
import com.norneno.domain.executor.runner.CommandRunner
import com.norneno.domain.order.OfferChecker
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ShopServer
import java.io.File

/**
 * The tests' side of the app: the stand-in server started and reset, commands run as the screens
 * run them, and the main looper turned until a condition holds.
 */
object Shop {
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        ShopServer.start(context.getString(R.string.api_base_url))
        ShopServer.reset()
        FoodItemsCache.clear()
        OfferChecker.setFirstPurchaseChecked(false)
        OfferChecker.setBirthdayChecked(false)
    }

    /**
     * Each call makes a new executor over the same directory, so responses cached by one call are
     * seen by the next.
     */
    fun executor() = CachedExecutor(CacheManager(File(RuntimeEnvironment.getApplication().cacheDir, "responses")))

    /**
     * Keeps every success in order, since a cached executor can answer more than once. error keeps
     * only the latest failure.
     */
    class Results<T>(private val refresh: Boolean = false) : ResultCallback<T>() {
        val values = ArrayList<T>()
        var error: Throwable? = null

        init {
            setOnSuccess { values.add(it) }
            setOnError { error = it }
        }

        override fun isRefresh() = refresh
    }

    /**
     * Runs the command through CommandRunner and the executor; waits for the first answer and a
     * little more, for a second one.
     */
    fun <T : BaseResponse<*>> run(command: Command<T>, executor: CachedExecutor = executor(), refresh: Boolean = false): Results<T> {
        val results = Results<T>(refresh)
        CommandRunner.execute(executor, command, results)
        await { results.values.isNotEmpty() || results.error != null }
        // The extra 300 ms lets a second answer arrive, for example fresh data after a cached one.
        settle()
        return results
    }

    fun <T : BaseResponse<*>> load(command: Command<T>): T {
        val results = run(command)
        results.error?.let { throw AssertionError("command failed", it) }
        // The last value is the newest answer. Any error turns into an AssertionError, even if
        // values were also delivered.
        return results.values.last()
    }

    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked before the deadline, so a condition met on the final pass
            // still succeeds.
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(5)
        }
        // One more idle runs the work that the callback posted after setting the condition.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        // do-while gives at least one idle pass, even for millis of 0.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }
}
