/*
 * Holds the login fields that Jackson writes as JSON. The constructor's three values fill private
 * fields, the grant type and client id are fixed, and each field goes out under its annotated
 * snake_case key.
 */
package com.tornerex.s2acrossdock.data.rest.model.request.authorization

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.tornerex.s2acrossdock.util.strings.AuthorizationStrings

/**
 * Params for method 'getAuthorization'
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class AuthorizationParams(username: String, password: String, resellerId: Int) {

    @JsonProperty("reseller_id")
    private var resellerId: Int = resellerId

    @JsonProperty("grant_type")
    private var grantType: String = AuthorizationStrings.grantTypePassword

    @JsonProperty("client_id")
    private var clientId: String = "crossdock"

    /**
     * The class's NON_EMPTY rule leaves an empty username or password out of the JSON.
     */
    @JsonProperty("username")
    private var username: String = username

    @JsonProperty("password")
    private var password: String = password

}
