/*
 * Declares how an AuthorizationResponse is obtained, either from AuthorizationParams or from
 * RefreshAuthParams, with each request reporting to its own listener pair.
 */
package com.tornerex.s2acrossdock.domain.interactor

import com.tornerex.s2acrossdock.data.rest.model.request.authorization.AuthorizationParams
import com.tornerex.s2acrossdock.data.rest.model.request.authorization.RefreshAuthParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.authorization.AuthorizationResponse

interface AuthorizationInteractor {
    interface OnAuthorizationListener {
        fun onAuthorizationSuccess(authorizationResponse: AuthorizationResponse)
        /**
         * The implementation passes null here when the request fails without any HTTP response.
         */
        fun onAuthorizationFailed(errorResponse: ErrorResponse?)
    }

    interface OnRefreshAuthorizationListener {
        fun onRefreshAuthorizationSuccess(authorizationResponse: AuthorizationResponse)
        fun onRefreshAuthorizationFailed(errorResponse: ErrorResponse?)
    }

    fun getAuthorizationToken(listener: OnAuthorizationListener, authorizationParams: AuthorizationParams)
    fun getRefreshAuthorizationToken(listener: OnRefreshAuthorizationListener, refreshAuthParams: RefreshAuthParams)
}
