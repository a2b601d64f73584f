/*
 * Reply to client info, update and sign-out calls, with Client data.
 */
package app.network.response

import com.norneno.data.dto.Client

class ClientResponse : BaseResponse<Client>()
