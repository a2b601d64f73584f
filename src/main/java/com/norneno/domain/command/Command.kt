/*
 * Defines a loadable request: its result class, an optional cache key, a timestamp setter and a
 * blocking load.
 */
package com.norneno.domain.command

import app.network.response.BaseResponse
import java.io.IOException

interface Command<RESULT : BaseResponse<*>> {

    fun getResultType(): Class<RESULT>

    fun cacheKey(): String?

    fun setTimestamp(timestamp: Long)

    @Throws(IOException::class)
    fun load(): RESULT
}
