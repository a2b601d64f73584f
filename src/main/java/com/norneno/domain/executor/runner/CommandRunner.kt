package com.norneno.domain.executor.runner

import app.network.response.BaseResponse
import com.norneno.domain.cache.CachedExecutor
import com.norneno.domain.callback.CommandCallback
import com.norneno.domain.command.Command

/**
 * Runs a command in a screen's executor, so that the screen's runs end with it.
 */
object CommandRunner {
    /**
     * T ties the command to the callback, so a mismatched callback does not compile.
     */
    fun <T : BaseResponse<*>> execute(commandContext: CachedExecutor, command: Command<T>, callback: CommandCallback<T>) {
        commandContext.execute(command, callback)
    }
}
