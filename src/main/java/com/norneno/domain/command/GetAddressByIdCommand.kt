package com.norneno.domain.command

import app.network.response.AddressResponse
import java.io.IOException

class GetAddressByIdCommand(private val addressId: Int) :
    ApiCommand<AddressResponse>(AddressResponse::class.java) {

    /**
     * Calls deleteAddress with the id, despite what the class name suggests.
     */
    @Throws(IOException::class)
    override fun load(): AddressResponse = api.deleteAddress(addressId).execute().body()!!
}
