/*
 * Drives the settings screen. It loads the user on creation and caches it, changes the scan
 * assignment only when it differs, and requests password resets. Each request turns the loading
 * indicator on, and both its success and failure callbacks turn it off. Successes update the user
 * preferences or the view, and failures show a title and message built from the error response.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.preferences.UserPrefs
import com.tornerex.s2acrossdock.data.rest.model.request.auth.ResetPasswordParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractor
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.presentation.activity.view.SettingsView

class SettingsPresenterImpl(
    private val mView: SettingsView,
    private val mUserPrefs: UserPrefs,
    private val mTokenPrefs: TokenPrefs,
    private val mAuthInteractor: AuthInteractor
) : SettingsPresenter, AuthInteractor.OnUpdateUser, AuthInteractor.OnGetUser, AuthInteractor.OnResetPassword {

    /**
     * Set only by onGetUserSuccess. A successful update refreshes the preferences but not this
     * field.
     */
    private var mUserData: User? = null

    override fun onCreate() {
        requestUserData()
    }

    override fun onAssignmentChanged(newAssignment: String) {
        // Compared case-insensitively with the stored assignment, so changing "dock" to "DOCK"
        // sends nothing. A null stored assignment always counts as different.
        val currentAssignment = mUserPrefs.currentScanAssignment?.toUpperCase()

        if (currentAssignment != newAssignment.toUpperCase()) {
            // Needs the user loaded through onCreate; without it nothing is sent and the indicator
            // stays off. The scan assignment is set on the held payload object before it is sent.
            mUserData?.getUserUpdatePayload()?.let {
                mView.toggleLoadingIndicator(true)
                it.scanAssignment = newAssignment
                mAuthInteractor.updateUser(this, it)
            }
        }
    }

    override fun onGetUserSuccess(user: User) {
        mUserData = user

        // Saved to preferences before display, so the stored assignment used by
        // onAssignmentChanged matches the fetched user.
        mUserPrefs.setupUser(user)
        mView.displayUserData(user)
        mView.toggleLoadingIndicator(false)
    }

    override fun onGetUserFailed(errorResponse: ErrorResponse?) {
        showErrorMessage(errorResponse)
        mView.toggleLoadingIndicator(false)
    }

    override fun onUpdateUserFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    override fun onUpdateUserSuccess(user: User) {
        mUserPrefs.setupUser(user)
        mView.toggleLoadingIndicator(false)
        mView.showScanAssignmentChangedSuccessDialog()
    }

    override fun onResetPassword() {
        mView.toggleLoadingIndicator(true)
        // The email comes from user preferences and the reseller id from token preferences.
        val params = ResetPasswordParams(
            mUserPrefs.currentEmail,
            mTokenPrefs.resellerId
        )
        mAuthInteractor.resetPassword(this, params)
    }

    override fun onResetPasswordSuccess() {
        mView.toggleLoadingIndicator(false)
        mView.showPasswordResetNotification()
    }

    override fun onResetPasswordFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        // Underscores become spaces and the text is upper-cased, so "invalid_token" becomes
        // "INVALID TOKEN". A null response gives a null title and message.
        val title = errorResponse?.error?.replace("_", " ")?.toUpperCase()
        val message = errorResponse?.errorDescription
        mView.showSettingsActivityError(title, message)
    }

    /**
     * The indicator is turned off by either get-user callback.
     */
    private fun requestUserData() {
        mView.toggleLoadingIndicator(true)
        mAuthInteractor.getUser(this)
    }
}
