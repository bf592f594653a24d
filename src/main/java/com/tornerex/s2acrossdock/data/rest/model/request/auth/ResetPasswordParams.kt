package com.tornerex.s2acrossdock.data.rest.model.request.auth

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Params for method 'resetPassword'.
 */
class ResetPasswordParams (
    /**
     * Email address
     */
    var email: String?,

    /**
     * Reseller ID, or null
     */
    @field:JsonProperty("reseller_id") var resellerId: Int?
) {
    /**
     * Client ID of the CrossDock Application. Value used here: 'crossdock'
     */
    @JsonProperty("client_id") private var clientId = "crossdock"
}
