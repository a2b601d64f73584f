/*
 * A job opening, with its id given as text and its title.
 */
package com.norneno.data.dto.vacancies

import com.google.gson.annotations.SerializedName

class Vacancy {
    @SerializedName("id")
    val id: String? = null
    @SerializedName("title")
    val title: String? = null
}
