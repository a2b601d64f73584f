/*
 * Adds the given address on the server through a synchronous call and returns the AddressResponse
 * body, throwing when no body comes back.
 */
package com.norneno.domain.command

import app.network.response.AddressResponse
import com.norneno.data.dto.address.Address
import java.io.IOException

class SetDeliveryAddressCommand(private val address: Address) :
    ApiCommand<AddressResponse>(AddressResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): AddressResponse = api.addAddress(address).execute().body()!!

}
