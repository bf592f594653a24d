/*
 * Carries out the auth contract over a Retrofit service inherited from ConnectionInteractor, set
 * up for API requests. Each method enqueues a call and turns the outcome into one listener call. A
 * 2xx reply hands over its body or nothing, any other status hands over what onErrorResponse
 * builds, and a transport failure goes to onRetrofitError before the listener gets a null error.
 * Only getUser stores its call, so cancelGetUser can reach it.
 */
package com.tornerex.s2acrossdock.domain.interactor

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.model.request.auth.ResetPasswordParams
import com.tornerex.s2acrossdock.data.util.Mapper
import com.tornerex.s2acrossdock.domain.ConnectionInteractor
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.domain.model.UserPayload

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthInteractorImpl(context: Context, listener: ConnectionInteractor.ConnectionInteractorListener, client: RetrofitClient) :
    ConnectionInteractor(context, listener, client, RetrofitClient.RequestType.API),
    AuthInteractor {

    // Pending getUser request, kept so that it can be cancelled
    private var getUserCall: Call<User>? = null

    override fun resetPassword(listener: AuthInteractor.OnResetPassword, resetPasswordParams: ResetPasswordParams) {
        // The params go through Mapper.mapObject before being sent, while updateUser below passes
        // its payload unchanged.
        service.resetPassword(Mapper.mapObject(resetPasswordParams)).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    listener.onResetPasswordSuccess()
                } else {
                    listener.onResetPasswordFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable) {
                onRetrofitError(t)
                listener.onResetPasswordFailed(null)
            }

        })
    }

    override fun getUser(listener: AuthInteractor.OnGetUser) {
        val userCall = service.getUser()
        // Overwritten on every call, so after two getUser calls in a row cancelGetUser only
        // reaches the second and the first still reports.
        getUserCall = userCall
        userCall.enqueue(object: Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                if (response.isSuccessful) {
                    // Expects a 2xx reply to carry a body; an empty one throws at the !! before
                    // any listener method runs.
                    listener.onGetUserSuccess(response.body()!!)
                } else {
                    listener.onGetUserFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                // Retrofit reports a cancelled call through onFailure, so this check keeps
                // cancelGetUser from turning into a logged error or a failed callback.
                if (!call.isCanceled()) {
                    onRetrofitError(t)
                    listener.onGetUserFailed(null)
                }
            }
        })
    }

    override fun cancelGetUser() {
        // Does nothing if getUser was never called; cancelling a call that has already finished
        // has no effect.
        getUserCall?.cancel()
    }

    override fun updateUser(listener: AuthInteractor.OnUpdateUser, user: UserPayload) {
        service.updateUser(user).enqueue(object: Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                if (response.isSuccessful) {
                    listener.onUpdateUserSuccess(response.body()!!)
                } else {
                    listener.onUpdateUserFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                onRetrofitError(t)
                listener.onUpdateUserFailed(null)
            }
        })
    }
}
