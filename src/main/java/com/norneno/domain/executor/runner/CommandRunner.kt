package com.norneno.domain.executor.runner

import app.network.response.BaseResponse
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.callback.ResultCallback2
import com.norneno.domain.command.Command

/**
 * Runs a command in a screen's executor, so that the screen's runs end with it.
 */
object CommandRunner {
    fun <T : BaseResponse<*>> execute(commandContext: CachedExecutor, command: Command<T>, callback: ResultCallback2<T>) {
        commandContext.execute(command, callback)
    }
}
