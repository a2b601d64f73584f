/*
 * Deletes the address with the given id through a synchronous API call and returns the
 * AddressResponse body.
 */
package com.norneno.domain.command

import app.network.response.AddressResponse
import java.io.IOException

class DeleteAddressCommand(private val addressId: Int) :
    ApiCommand<AddressResponse>(AddressResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): AddressResponse = api.deleteAddress(addressId).execute().body()!!
}
