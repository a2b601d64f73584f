package app.core.data.network.api

import app.core.data.local.Preferences
import app.core.utils.ContextHelper
import app.network.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.NorneNo.TverButikCvetovFleurbar.R

/**
 * The shop server's client. Its address is the setting api_base_url; every request carries this
 * device's id and the stored session id, by which the server knows the caller.
 */
class ApiClient private constructor(baseUrl: String) {
    /**
     * The interceptor runs per request, so a session saved or cleared later applies to the next
     * call without a new client.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header(HEADER_DEVICE, Preferences.getDeviceId())
            // When no session id is stored, the header is left off.
            Preferences.getSessionId()?.let { request.header(HEADER_SESSION, it) }
            chain.proceed(request.build())
        }
        .build()

    private val api: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun api2(): ApiService = api

    // The server answers the older calls at the same address
    fun legacyApi(): ApiService = api

    companion object {
        const val HEADER_DEVICE = "Device-Id"
        const val HEADER_SESSION = "Session-Id"

        /**
         * Built on first use; Retrofit rejects a base URL that does not end in a slash.
         */
        val instance: ApiClient by lazy { ApiClient(ContextHelper.getString(R.string.api_base_url)) }
    }
}
