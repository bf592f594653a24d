/*
 * Error codes and messages, such as token error names and HTTP status codes held as strings, with
 * matching descriptions.
 */
package com.tornerex.s2acrossdock.util.strings

object ResponseErrorMessages {

    const val authorizationExpired = "invalid_token"
    const val authorizationAccessDenied = "access_denied"
    const val authorizationInvalidUser = "unauthorized"
    const val authorizationInvalidGrant = "invalid_grant"
    const val authorizationInvalidPassword = "invalid_password"
    const val invalidRequest = "Invalid Request"

    /**
     * Status codes are strings, so compare them with text such as "404", not with an Int.
     */
    const val notFoundCode = "404"
    const val notFoundDescription = "Not Found"

    const val validationIssues = "412"
    const val serverErrorCode = "500"

    const val serverError = "Internal Server Error"
}
