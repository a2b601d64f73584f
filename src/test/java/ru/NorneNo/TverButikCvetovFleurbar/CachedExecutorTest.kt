/*
 * Checks how a shared executor hands out cached and fresh answers for client info, and that a
 * dropped connection comes back as NoInternetException. For one run, Shop.run's values list every
 * answer delivered, so its size shows whether a cached copy came first. Both runs of each pair
 * share one executor and so one cache.
 */
package ru.NorneNo.TverButikCvetovFleurbar

import com.google.gson.JsonParser
import com.norneno.domain.command.GetClientInfoCommand
import com.norneno.domain.command.SignInCommand
import com.norneno.domain.command.UpdateClientCommand
import com.norneno.domain.command.VacanciesCommand
import com.norneno.domain.exception.NoInternetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShopServer

@RunWith(RobolectricTestRunner::class)
class CachedExecutorTest {
    @Before
    fun setUp() = Shop.start()

    @Test
    fun cachedCopyFirstThenTheFreshOne() {
        Shop.load(SignInCommand(JsonParser.parseString("""{"action":"sign_in","phone":"+79990000001"}""").asJsonObject))
        val executor = Shop.executor()
        // The first run has no cache yet, so only one answer arrives.
        assertEquals(1, Shop.run(GetClientInfoCommand(), executor).values.size)
        // Nothing changed: the server answers "cache" and only the cached copy comes
        val cached = Shop.run(GetClientInfoCommand(), executor).values
        assertEquals(1, cached.size)
        assertFalse(cached[0].isCache)
        Shop.load(UpdateClientCommand("Anna", null))
        val both = Shop.run(GetClientInfoCommand(), executor).values
        // After the update the stale cached copy, which has no name, comes first and the fresh one
        // with Anna follows.
        assertEquals(listOf(null, "Anna"), both.map { it.data!!.name })
        // A refresh drops the cache: only the fresh answer
        assertEquals(listOf("Anna"), Shop.run(GetClientInfoCommand(), executor, refresh = true).values.map { it.data!!.name })
    }

    @Test
    fun aLostConnectionIsNoInternet() {
        // Only the next request fails, so the run after it succeeds with no error.
        ShopServer.failNext(1)
        assertTrue(Shop.run(VacanciesCommand()).error is NoInternetException)
        assertTrue(Shop.run(VacanciesCommand()).error == null)
    }
}
