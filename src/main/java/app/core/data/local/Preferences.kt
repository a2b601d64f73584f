/*
 * Keeps the session id, the client and the device id in the private preferences file named
 * session. The file is fetched again through ContextHelper on each access, and the client is
 * stored as Gson JSON that is parsed back on each read.
 */
package app.core.data.local

import android.content.Context
import android.content.SharedPreferences
import app.core.utils.ContextHelper
import com.google.gson.Gson
import com.norneno.data.dto.Client
import java.util.UUID

/**
 * The signed-in session and client, and this device's id.
 */
object Preferences {
    private const val SESSION_ID = "session_id"
    private const val CLIENT = "client"
    private const val DEVICE_ID = "device_id"
    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = ContextHelper.context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun saveSessionId(sessionId: String?) {
        prefs.edit().putString(SESSION_ID, sessionId).apply()
    }

    fun getSessionId(): String? = prefs.getString(SESSION_ID, null)

    /**
     * An empty stored id counts as signed out, the same as no id at all.
     */
    fun isAuthorized(): Boolean = !getSessionId().isNullOrEmpty()

    fun saveClient(client: Client?) {
        // A null client writes null, which removes the key, so getClient then returns null.
        prefs.edit().putString(CLIENT, client?.let { gson.toJson(it) }).apply()
    }

    fun getClient(): Client? = prefs.getString(CLIENT, null)?.let { gson.fromJson(it, Client::class.java) }

    /**
     * Gives 0 when no client is stored.
     */
    fun getClientId(): Int = getClient()?.id ?: 0

    // Made once, on the first call
    fun getDeviceId(): String = prefs.getString(DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(DEVICE_ID, it).apply() }
}
