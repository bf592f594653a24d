package com.tornerex.s2acrossdock.presentation.presenter

import android.text.TextUtils
import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.preferences.UserPrefs
import com.tornerex.s2acrossdock.data.rest.model.request.authorization.AuthorizationParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.authorization.AuthorizationResponse
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractor
import com.tornerex.s2acrossdock.domain.interactor.AuthorizationInteractor
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.presentation.activity.view.LoginView
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages
import java.util.Locale

class LoginPresenterImpl(private val mView: LoginView,
                         private val mTokenPrefs: TokenPrefs,
                         private val mUserPrefs: UserPrefs,
                         private val mAuthorizationInteractor: AuthorizationInteractor,
                         private val mAuthInteractor: AuthInteractor) : LoginPresenter, AuthorizationInteractor.OnAuthorizationListener, AuthInteractor.OnGetUser {

    /**
     * Implementation of LoginPresenter's onLoginTapped method.
     *
     * @param email that was entered
     * @param password that was entered
     */
    override fun onLoginTapped(email: String, password: String) {
        // Both checks run on their own, so an empty email and an empty password each show their
        // own message. No request is sent.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(email)) {
                mView.showEmailRequired()
            }
            if (TextUtils.isEmpty(password)) {
                mView.showPasswordRequired()
            }
            return
        }

        requestAuthorization(email, password)
    }

    /**
     * Implementation of LoginPresenter's onResellerIdSet method.
     *
     * @param resellerId
     */
    override fun onResellerIdSet(resellerId: String) {
        // An empty entry clears the stored reseller id rather than being reported as invalid.
        if (resellerId.isEmpty()) {
            mTokenPrefs.clearResellerId()
            return
        }

        // toInt throws on non-digits or values outside Int range, e.g. "abc" or "3000000000". The
        // stored id is then left unchanged.
        try {
            mTokenPrefs.resellerId = resellerId.toInt()
        } catch (ex: NumberFormatException) {
            mView.showInvalidResellerIdError()
        }

    }

    /**
     * Launches an unauthorized request to get an auth token.
     *
     * Callbacks:
     * Handled by implementation of the AuthorizationInteractor.OnAuthorizationListener listener.
     *
     * @param email
     * @param password
     */
    private fun requestAuthorization(email: String, password: String) {
        mView.toggleLoadingIndicator(true)

        // Reads the stored reseller id, so only a value already saved through onResellerIdSet is
        // sent.
        val params = AuthorizationParams(email, password, mTokenPrefs.resellerId)
        mAuthorizationInteractor.getAuthorizationToken(this, params)
    }

    /**
     * Auth Token has been successfully retrieved.  Makes successive call to retrieve the User's profile.
     *
     * Callbacks:
     * Handled by implementation of the AuthInteractor.OnGetUser listener.
     *
     * @param authorizationResponse
     */
    override fun onAuthorizationSuccess(authorizationResponse: AuthorizationResponse) {
        // Tokens are stored before the user request starts.
        setupAuthTokens(authorizationResponse)
        mAuthInteractor.getUser(this)
    }

    /**
     * Authorization Token retrieval failed.
     *
     * @param errorResponse
     */
    override fun onAuthorizationFailed(errorResponse: ErrorResponse?) {
        showErrorMessage(errorResponse)
        mView.toggleLoadingIndicator(false)
    }

    /**
     * User object has been successfully retrieved.  Sets tokens and proceeds to homescreen.
     *
     * @param user
     */
    override fun onGetUserSuccess(user: User) {
        mUserPrefs.setupUser(user)

        mView.toggleLoadingIndicator(false)
        mView.goToHomeScreen()
    }

    /**
     * User object retrieval failed.
     *
     * @param errorResponse
     */
    override fun onGetUserFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    /**
     * Parses response accordingly to set all the correct values needed to fulfill auth requests.
     *
     * @param authorizationResponse
     */
    private fun setupAuthTokens(authorizationResponse: AuthorizationResponse) {
        // A null field keeps whatever value was stored before, not clearing it.
        authorizationResponse.accessToken?.run {
            mTokenPrefs.accessToken = this
        }

        authorizationResponse.refreshToken?.run {
            mTokenPrefs.refreshToken = this
        }

        authorizationResponse.userId?.run {
            mUserPrefs.currentUserId = this
        }
    }

    /**
     * With a complete error response, determines best approach to handle error
     *
     * @param errorResponse
     */
    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            // These codes all show the one invalid-credentials message and not the server's text.
            val isInvalidCredentials = errorResponse.error == ResponseErrorMessages.authorizationInvalidGrant
                    || errorResponse.error == ResponseErrorMessages.authorizationInvalidUser
                    || errorResponse.error == ResponseErrorMessages.authorizationInvalidPassword

            if (isInvalidCredentials) {
                mView.showInvalidCredentialsErrorMessage()
            } else {
                // Other codes are shown readable, e.g. "invalid_request" becomes "INVALID
                // REQUEST". The default locale can change letters, such as "i" under Turkish
                // rules.
                val error = errorResponse.error?.replace("_", " ")?.uppercase(Locale.getDefault())
                val desc = errorResponse.errorDescription
                mView.showLoginErrorMessage(error, desc)
            }
        } else {
            // With no error body, the view gets null for both code and description.
            mView.showLoginErrorMessage(null, null)
        }
    }
}
