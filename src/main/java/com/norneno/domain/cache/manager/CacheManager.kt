package com.norneno.domain.cache.manager

import app.network.response.BaseResponse
import com.google.gson.Gson
import java.io.File

/**
 * Responses kept by key, in memory and in files under dir. A removal that is not deep drops only
 * the memory copy, so the next read comes from the file; a deep one drops the file too.
 */
class CacheManager(private val dir: File) {
    private val gson = Gson()
    private val memory = HashMap<String, BaseResponse<*>>()

    private fun file(key: String) = File(dir, key.replace(Regex("[^A-Za-z0-9_.-]"), "_"))

    @Synchronized
    fun write(response: BaseResponse<*>, key: String) {
        memory[key] = response
        dir.mkdirs()
        file(key).writeText(gson.toJson(response))
    }

    @Synchronized
    fun <T : BaseResponse<*>> read(type: Class<T>, key: String): T? {
        memory[key]?.let { return type.cast(it) }
        val file = file(key)
        if (!file.exists()) return null
        return gson.fromJson(file.readText(), type).also { memory[key] = it }
    }

    @Synchronized
    fun remove(key: String, deep: Boolean) {
        memory.remove(key)
        if (deep) file(key).delete()
    }

    @Synchronized
    fun clear() {
        memory.clear()
        dir.listFiles()?.forEach { it.delete() }
    }
}
