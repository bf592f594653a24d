/*
 * Declares password reset and fetching and updating the user as calls that return at once, each
 * reporting back through its own listener with a success method and a failure method.
 */
package com.tornerex.s2acrossdock.domain.interactor

import com.tornerex.s2acrossdock.data.rest.model.request.auth.ResetPasswordParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.domain.model.UserPayload

interface AuthInteractor {
    interface OnResetPassword {
        fun onResetPasswordSuccess()
        fun onResetPasswordFailed(errorResponse: ErrorResponse?)
    }
    interface OnGetUser {
        fun onGetUserSuccess(user: User)
        fun onGetUserFailed(errorResponse: ErrorResponse?)
    }
    interface OnUpdateUser {
        fun onUpdateUserSuccess(user: User)
        fun onUpdateUserFailed(errorResponse: ErrorResponse?)
    }
    fun resetPassword(listener: OnResetPassword, resetPasswordParams: ResetPasswordParams)
    fun getUser(listener: OnGetUser)
    /**
     * Stops a getUser request still in flight; the implementation then calls neither listener
     * method for it.
     */
    fun cancelGetUser()
    fun updateUser(listener: OnUpdateUser, user: UserPayload)
}
