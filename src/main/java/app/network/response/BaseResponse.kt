/*
 * Shared envelope that every reply class extends. Gson fills the error, the status-like fields and
 * the generic data payload from the JSON keys named in @SerializedName. Subclasses only add typed
 * getters over data. data and error are both nullable, so readers must handle either one missing.
 */
package app.network.response

import com.norneno.data.dto.FieldError
import com.norneno.data.dto.ServerErrorDto
import com.google.gson.annotations.SerializedName

open class BaseResponse<T> {
    @SerializedName("error")
    private var error: ServerErrorDto? = null

    @SerializedName("name")
    val name: String? = null
    @SerializedName("id")
    val id: String? = null
    @SerializedName("phone")
    val phone: String? = null
    @SerializedName("stock_count")
    val stockCount = 0
    @SerializedName("need_count")
    val needCount = 0
    @SerializedName("system")
    private var system: String? = null
    @SerializedName("timestamp")
    val timestamp: String? = null

    @SerializedName("seconds")
    val seconds: String? = null
    @SerializedName("fields")
    val fieldErrors: FieldError? = null
    @SerializedName("data")
    var data: T? = null

    fun getError(): ServerErrorDto? {
        return error
    }

    /**
     * A null timestamp gives 0, while a non-numeric string makes toLong() throw
     * NumberFormatException.
     */
    fun getTimestampMillis(): Long {
        return timestamp?.toLong() ?: 0
    }

    // True when the server marks the answer as served from its cache
    val isCache: Boolean
        get() = system.equals("cache", ignoreCase = true)

    fun hasError(): Boolean {
        return error != null
    }
}
