/*
 * Declares the login screen's actions: submitting credentials and setting the reseller id.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface LoginPresenter {

    fun onLoginTapped(email: String, password: String)

    fun onResellerIdSet(resellerId: String)
}
