/*
 * Wraps the about reply; about simply returns the parsed data field.
 */
package app.network.response

import com.norneno.data.dto.about.About

class AboutResponse : BaseResponse<About>() {
    val about: About?
        get() = data
}
