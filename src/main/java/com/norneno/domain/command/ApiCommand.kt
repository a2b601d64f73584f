/*
 * Base class for commands that each load one BaseResponse subtype over the network; subclasses
 * implement load using the api or legacyApi properties. The result class given to the constructor
 * is returned by getResultType, and cacheKey defaults to null. setTimestamp stores a value that
 * subclasses read back through timestampValue.
 */
package com.norneno.domain.command

import app.core.data.local.Platform
import app.core.data.network.api.ApiClient
import app.network.api.ApiService
import app.network.response.BaseResponse

abstract class ApiCommand<T : BaseResponse<*>>(
    private val resultClass: Class<T>,
    private var timeValue: Long = 0
) : Command<T> {

    override fun cacheKey(): String? {
        return null
    }

    override fun setTimestamp(timeValue: Long) {
        this.timeValue = timeValue
    }

    val timestampValue get() = timeValue

    override fun getResultType(): Class<T> {
        return resultClass
    }

    /**
     * Fetched from ApiClient.instance on every access rather than stored in the command.
     */
    protected val api: ApiService
        get() = ApiClient.instance.api2()

    protected val legacyApi: ApiService
        get() = ApiClient.instance.legacyApi()

    protected val platformId: Int
        get() = Platform.platformId()

    protected val appVersionCode: Int
        get() = Platform.appVersionCode()

    protected val deviceType: Int
        get() = Platform.deviceType()
}
