/*
 * Lists the callbacks a login screen gets: general and specific error messages, missing email or
 * password, loading, and moving to the home screen.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

interface LoginView {

    fun showLoginErrorMessage(title: String?, message: String?)

    fun showInvalidResellerIdError()

    fun showInvalidCredentialsErrorMessage()

    fun goToHomeScreen()

    fun showEmailRequired()

    fun showPasswordRequired()

    fun toggleLoadingIndicator(show: Boolean)

}
