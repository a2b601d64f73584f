/*
 * Reply to getVacancies, carrying the vacancy list as data.
 */
package app.network.response

import com.norneno.data.dto.vacancies.Vacancy

class VacanciesResponse : BaseResponse<List<Vacancy>>()
