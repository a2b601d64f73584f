/*
 * Fetches translations with the inherited timestamp and caches them under the device's default
 * language code, so each language has one entry.
 */
package com.norneno.domain.command

import app.network.response.TranslationsResponse
import java.io.IOException
import java.util.Locale

class LanguageCommand : ApiCommand<TranslationsResponse>(TranslationsResponse::class.java) {

    override fun cacheKey(): String {
        return Locale.getDefault().language
    }

    @Throws(IOException::class)
    override fun load(): TranslationsResponse {
        return api.getTranslations(timestamp = timestampValue).execute().body()!!
    }

}
