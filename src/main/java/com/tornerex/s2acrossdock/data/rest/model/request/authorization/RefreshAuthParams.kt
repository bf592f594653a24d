package com.tornerex.s2acrossdock.data.rest.model.request.authorization

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.tornerex.s2acrossdock.util.strings.AuthorizationStrings

/**
 * Params for method 'getRefreshToken'
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class RefreshAuthParams(refreshToken: String) {

    /**
     * Reseller Id
     */
    @JsonProperty("reseller_id")
    var resellerId: String? = null

    /**
     * Grant type. Value used here: 'refresh_token'
     */
    @JsonProperty("grant_type")
    private var grantType: String = AuthorizationStrings.grantTypeRefresh

    /**
     * Client ID of the CrossDock Application. Value used here: 'crossdock'
     */
    @JsonProperty("client_id")
    private var clientId: String = "crossdock"

    /**
     * The refresh token issued to the client
     */
    @JsonProperty("refresh_token")
    private var refreshToken: String = refreshToken

}
