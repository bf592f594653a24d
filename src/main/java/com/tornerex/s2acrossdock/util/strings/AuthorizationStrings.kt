/*
 * Fixed values for token requests: client credentials, refresh and password grant types, scope,
 * and the Authorization header.
 */
package com.tornerex.s2acrossdock.util.strings

object AuthorizationStrings {

    const val clientSecret = "YOUR_CLIENT_SECRET"
    const val clientId = "YOUR_CLIENT_ID"
    const val grantTypeRefresh = "refresh_token"
    const val grantTypePassword = "password"
    const val scope = "write"
    const val header = "Authorization"
    /**
     * A String.format pattern; the token replaces %s.
     */
    const val bearer = "Bearer %s"

}
