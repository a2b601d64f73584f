package com.norneno.domain.cache.manager

import app.network.response.BaseResponse
import com.google.gson.Gson
import java.io.File

/**
 * Responses kept by key as JSON text, in memory and in files under dir; each read gives a fresh
 * copy, as a file read would. A removal that is not deep drops only the memory copy, so the next
 * read comes from the file; a deep one drops the file too.
 */
class CacheManager(private val dir: File) {
    private val gson = Gson()
    private val memory = HashMap<String, String>()

    /**
     * Any character other than a letter, digit, _, . or - becomes _, e.g. "menu/1" is stored as
     * "menu_1".
     */
    private fun file(key: String) = File(dir, key.replace(Regex("[^A-Za-z0-9_.-]"), "_"))

    @Synchronized
    fun write(response: BaseResponse<*>, key: String) {
        val json = gson.toJson(response)
        memory[key] = json
        dir.mkdirs()
        file(key).writeText(json)
    }

    @Synchronized
    fun <T : BaseResponse<*>> read(type: Class<T>, key: String): T? {
        // Memory first, then the file; a file hit is kept in memory for the next read.
        val json = memory[key] ?: file(key).takeIf { it.exists() }?.readText() ?: return null
        memory[key] = json
        return gson.fromJson(json, type)
    }

    @Synchronized
    fun remove(key: String, deep: Boolean) {
        memory.remove(key)
        if (deep) file(key).delete()
    }

    @Synchronized
    fun clear() {
        memory.clear()
        // listFiles gives null when dir is missing, and then no file is touched.
        dir.listFiles()?.forEach { it.delete() }
    }
}
