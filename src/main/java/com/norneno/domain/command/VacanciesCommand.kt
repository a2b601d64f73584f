/*
 * Fetches vacancies using the inherited timestamp and caches them under one fixed key, so there is
 * a single entry.
 */
package com.norneno.domain.command

import app.network.response.VacanciesResponse
import java.io.IOException

class VacanciesCommand : ApiCommand<VacanciesResponse>(VacanciesResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): VacanciesResponse {
        return api.getVacancies(timestampValue).execute().body()!!
    }

    override fun cacheKey(): String {
        return "vacancies"
    }

}
