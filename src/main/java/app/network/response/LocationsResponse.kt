/*
 * Locations reply; countries returns the parsed country list or null.
 */
package app.network.response

import com.norneno.data.dto.locations.Country
import java.util.ArrayList

class LocationsResponse : BaseResponse<ArrayList<Country>?>() {
    val countries: ArrayList<Country>?
        get() = data
}
