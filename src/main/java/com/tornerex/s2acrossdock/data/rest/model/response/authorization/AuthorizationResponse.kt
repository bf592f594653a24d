/*
 * Receives the login answer. Jackson fills the three nullable strings from their snake_case keys,
 * skips any other key, and leaves a field null when the answer lacks its key.
 */
package com.tornerex.s2acrossdock.data.rest.model.response.authorization

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Answer of method 'getAuthorization'
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthorizationResponse {

    @JsonProperty("access_token")
    var accessToken: String? = null

    @JsonProperty("refresh_token")
    var refreshToken: String? = null

    @JsonProperty("user_id")
    var userId: String? = null

}
