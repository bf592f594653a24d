/*
 * Requests authorization tokens through the inherited service built with
 * RequestType.AUTHORIZATION, where the other interactors use API. Both methods map their params
 * with Mapper.mapObject and send them to the same service method, getAuthorization, differing only
 * in what they send and which listener they notify. An HTTP error reaches the listener through
 * onErrorResponse; a transport failure is first passed to onRetrofitError and then reported with a
 * null error. Neither call is kept, so neither can be cancelled.
 */
package com.tornerex.s2acrossdock.domain.interactor

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.model.request.authorization.AuthorizationParams
import com.tornerex.s2acrossdock.data.rest.model.request.authorization.RefreshAuthParams
import com.tornerex.s2acrossdock.data.rest.model.response.authorization.AuthorizationResponse
import com.tornerex.s2acrossdock.data.util.Mapper
import com.tornerex.s2acrossdock.domain.ConnectionInteractor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthorizationInteractorImpl(context: Context, listener: ConnectionInteractor.ConnectionInteractorListener, client: RetrofitClient) :
        ConnectionInteractor(context, listener, client, RetrofitClient.RequestType.AUTHORIZATION),
        AuthorizationInteractor {

    override fun getAuthorizationToken(listener: AuthorizationInteractor.OnAuthorizationListener, authorizationParams: AuthorizationParams) {
        service.getAuthorization(Mapper.mapObject(authorizationParams)).enqueue(object : Callback<AuthorizationResponse> {
            override fun onResponse(call: Call<AuthorizationResponse>, response: Response<AuthorizationResponse>) {
                if (response.isSuccessful) {
                    // A 2xx reply without a body throws here instead of reaching either listener
                    // method.
                    listener.onAuthorizationSuccess(response.body()!!)
                } else {
                    listener.onAuthorizationFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<AuthorizationResponse>, t: Throwable) {
                onRetrofitError(t)
                listener.onAuthorizationFailed(null)
            }

        })
    }

    override fun getRefreshAuthorizationToken(listener: AuthorizationInteractor.OnRefreshAuthorizationListener, refreshAuthParams: RefreshAuthParams) {
        // Same endpoint as getAuthorizationToken; only the mapped RefreshAuthParams set this
        // request apart.
        service.getAuthorization(Mapper.mapObject(refreshAuthParams)).enqueue(object : Callback<AuthorizationResponse> {
            override fun onResponse(call: Call<AuthorizationResponse>, response: Response<AuthorizationResponse>) {
                if (response.isSuccessful) {
                    listener.onRefreshAuthorizationSuccess(response.body()!!)
                } else {
                    listener.onRefreshAuthorizationFailed(onErrorResponse(response))
                }            }

            override fun onFailure(call: Call<AuthorizationResponse>, t: Throwable) {
                // Runs for every failure, since this call is never stored or cancelled.
                onRetrofitError(t)
                listener.onRefreshAuthorizationFailed(null)
            }

        })
    }
}
