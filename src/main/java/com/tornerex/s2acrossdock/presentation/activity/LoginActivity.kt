/*
 * Lets the user sign in with email and password, set a reseller ID through a dialog, and
 * optionally remember the typed credentials. onCreate inflates the layout, wires a crash trigger,
 * builds the presenter from two interactors that share one Retrofit client, attaches listeners,
 * and finally restores remembered values into the form. On a login tap, the remember-me
 * preferences are written or cleared before the presenter is called. The presenter then reports
 * back through the view methods, which show field errors, warning dialogs or the loading
 * indicator, or open the label scanner.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.AuthorizationInteractorImpl
import com.tornerex.s2acrossdock.presentation.activity.view.LoginView
import com.tornerex.s2acrossdock.presentation.presenter.LoginPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.SetResellerIdDialog
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : ConnectionActivity(),
    LoginView, SetResellerIdDialog.SetResellerIdDialogListener {

    private var mPresenter: LoginPresenterImpl? = null
    private var crashButton: Button? = null
    // Counts crash-button taps for the life of this activity and is never reset.
    private var crashCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        crashButton = findViewById(R.id.crash_button)
        setupCrashButton()

        setupPresenter()
        setupListeners()
        setupRememberMe()
    }

    private fun setupCrashButton() {
        crashButton?.setOnClickListener {
            addCrashCount()
        }
    }

    private fun addCrashCount() {
        crashCounter += 1
        // Only a count of exactly seven triggers it; the exception is not caught inside the click
        // listener, so it ends the app.
        if (crashCounter == 7) {
            // throws IndexOutOfBoundsException on the seventh tap
            listOf('1', '2', '3')[10]
        }
    }

    private fun setupPresenter() {
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        val retrofitClient = RetrofitClient(mTokenPrefs, connectivityInterceptor)
        val authInteractor = AuthInteractorImpl(applicationContext, this, retrofitClient)
        val authorizationInteractor = AuthorizationInteractorImpl(applicationContext, this, retrofitClient)
        // The presenter receives the token and user preferences directly, in addition to both
        // interactors.
        mPresenter = LoginPresenterImpl(this, mTokenPrefs, mUserPrefs, authorizationInteractor, authInteractor)
    }

    private fun setupListeners() {
        button_login.setOnClickListener {
            // Credentials are saved or cleared before the presenter runs, so the remembered state
            // follows the checkbox at the moment of the tap even if the login then fails.
            if (mRememberMePrefs.isChecked) {
                mRememberMePrefs.rememberMeEmail = edit_text_login_email.text.toString()
                mRememberMePrefs.rememberMePassword = edit_text_login_password.text.toString()
            } else {
                mRememberMePrefs.clearCredentials()
            }
            mPresenter?.onLoginTapped(edit_text_login_email.text.toString(),
                edit_text_login_password.text.toString())
        }

        button_login_set_reseller_id.setOnClickListener {
            val setResellerIdDialog = SetResellerIdDialog(this, this)
            // The dialog is prefilled with the stored reseller ID, and the chosen value comes back
            // through dialogSetResellerId.
            setResellerIdDialog.showDialog(mTokenPrefs.resellerId)
        }

        // Checkbox changes are saved immediately, whether or not a login follows.
        checkbox_login_remember_me.setOnCheckedChangeListener { _, isChecked ->
            setRememberMeIsCheckedValue(isChecked)
        }
    }

    private fun setRememberMeIsCheckedValue(isChecked: Boolean) {
        mRememberMePrefs.isChecked = isChecked
    }

    private fun setupRememberMe() {
        // setupListeners has already attached the change listener, so setting the checkbox here
        // fires it when the state changes; the listener only writes the same value back to the
        // preferences.
        checkbox_login_remember_me.isChecked = mRememberMePrefs.isChecked
        if (mRememberMePrefs.isChecked) {
            edit_text_login_email.setText(mRememberMePrefs.rememberMeEmail)
            edit_text_login_password.setText(mRememberMePrefs.rememberMePassword)
        }
    }

    override fun goToHomeScreen() {
        val labelScannerIntent = Intent(this, LabelScannerActivity::class.java)
        // The extra marks this launch as coming from login. finish() then removes this screen from
        // the back stack, so Back does not return to the login form.
        labelScannerIntent.putExtra(IntentParamStrings.isFromLogin, true)
        startActivity(labelScannerIntent)
        finish()
    }

    override fun dialogSetResellerId(resellerId: String) {
        mPresenter?.onResellerIdSet(resellerId)
    }

    override fun showEmailRequired() {
        edit_text_login_email.error = getString(R.string.email_required)
    }

    override fun showPasswordRequired() {
        edit_text_login_password.error = getString(R.string.password_required)
    }

    override fun showLoginErrorMessage(title: String?, message: String?) {
        val titleText = title ?: getString(R.string.server_error)
        // Unlike the shipment search error, only null falls back to the default text here; an
        // empty message is shown as it is.
        val msg = message ?: getString(R.string.server_error_msg)
        AlertDialogUtil.showWarningDialog(this, titleText, msg)
    }

    override fun showInvalidCredentialsErrorMessage() {
        val titleText = getString(R.string.invalid_credentials)
        val msg = getString(R.string.invalid_username_password)
        AlertDialogUtil.showWarningDialog(this, titleText, msg)
    }

    override fun showInvalidResellerIdError() {
        val titleText = getString(R.string.warning)
        val msg = getString(R.string.error_reseller_id)
        AlertDialogUtil.showWarningDialog(this, titleText, msg)
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        if (show) {
            // GONE rather than INVISIBLE, so the hidden progress layout takes no space.
            linear_layout_progress.visibility = View.VISIBLE
        } else {
            linear_layout_progress.visibility = View.GONE
        }
    }
}
