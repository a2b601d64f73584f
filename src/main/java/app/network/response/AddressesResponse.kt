/*
 * Reply holding the address list as data, or null when absent.
 */
package app.network.response

import com.norneno.data.dto.address.Address

class AddressesResponse : BaseResponse<List<Address>>()
