/*
 * Shows the signed-in user's name, company, location and permission group, lets the user pick a
 * scan assignment from a spinner, and lets them ask for a password reset. onCreate wires the
 * listeners and swaps the drawer icon for an up arrow. It then fills the spinner from a
 * string-array resource, and only after that builds the presenter over a RetrofitClient with a
 * connectivity interceptor and calls its onCreate. The SettingsView methods update the text
 * fields, spinner, progress layout and dialogs. Spinner changes and reset taps go back to the
 * presenter.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractorImpl
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.presentation.activity.view.SettingsView
import com.tornerex.s2acrossdock.presentation.presenter.SettingsPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil

import java.util.Locale

class SettingsActivity : MenuActivity(), SettingsView, AdapterView.OnItemSelectedListener {

    /**
     * Stays null until setupPresenter runs, so the safe calls in the listeners do nothing if they
     * fire before then.
     */
    private var mPresenter: SettingsPresenterImpl? = null
    private var spinner: Spinner? = null
    /**
     * Kept so displayUserData can look up an entry's position; while it is null that method skips
     * setting the selection without error.
     */
    private var spinnerAdapter: ArrayAdapter<CharSequence>? = null

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupListeners()

        // With the drawer indicator off, the home button shows an up arrow, and the navigation
        // click set in setupListeners closes the activity instead of opening the drawer.
        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The spinner must be filled before the presenter starts, because any user data shown is
        // matched against spinnerAdapter entries.
        setupScanAssignmentSpinner()
        setupPresenter()
    }

    private fun setupListeners() {
        findViewById<Spinner>(R.id.spinner_settings_current_assignment).onItemSelectedListener = this
        findViewById<Button>(R.id.button_settings_reset_password).setOnClickListener {
            mPresenter?.onResetPassword()
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    private fun setupPresenter() {
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        val client = RetrofitClient(mTokenPrefs, connectivityInterceptor)

        val authInteractor = AuthInteractorImpl(applicationContext, this, client)

        // The presenter gets both preference stores and the auth interactor, which reaches the
        // same token preferences through the client.
        mPresenter = SettingsPresenterImpl(this, mUserPrefs, mTokenPrefs, authInteractor)
        mPresenter?.onCreate()
    }

    private fun setupScanAssignmentSpinner() {
        spinner = findViewById<Spinner>(R.id.spinner_settings_current_assignment)
        spinnerAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.scan_assignments,
            R.layout.custom_spinner_item
        )

        spinnerAdapter?.setDropDownViewResource(R.layout.custom_spinner_dropdown_item)

        spinner?.adapter = spinnerAdapter
    }

    /**
     * The "none" entry is never sent to the presenter. Any other entry is lowercased, so "INBOUND"
     * would be sent as "inbound". displayUserData reverses this by uppercasing. Both use the root
     * locale, so the device language does not change the letters.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val spinnerValue = findViewById<Spinner>(R.id.spinner_settings_current_assignment)
            .selectedItem.toString()

        if (spinnerValue != getString(R.string.none))
            mPresenter?.onAssignmentChanged(spinnerValue.lowercase(Locale.ROOT))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun displayUserData(user: User) {
        findViewById<TextView>(R.id.text_view_settings_current_user).text = user.getFullName()
        // A missing company, office or permission group sets null text, which leaves that field
        // blank.
        findViewById<TextView>(R.id.text_view_settings_current_company).text = user.company?.name
        findViewById<TextView>(R.id.text_view_settings_current_location).text = user.office?.name
        findViewById<TextView>(R.id.text_view_settings_current_permission_group).text = user.permissionGroup?.name

        val scanAssignment = user.scanAssignment
        // An empty or missing assignment selects the "none" entry; otherwise the stored value is
        // uppercased to find its entry. Passing false only stops the animation, so a changed
        // selection can still reach onItemSelected.
        if (scanAssignment.isNullOrEmpty())
            spinnerAdapter?.let { adapter ->
                spinner?.setSelection(adapter.getPosition(getString(R.string.none)), false)
            }
        else
            spinnerAdapter?.let { adapter ->
                spinner?.setSelection(adapter.getPosition(scanAssignment.uppercase(Locale.ROOT)), false)
            }
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        if (show)
            // GONE rather than INVISIBLE, so the progress layout takes no space while hidden.
            findViewById<View>(R.id.linear_layout_progress).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.linear_layout_progress).visibility = View.GONE
    }

    override fun showSettingsActivityError(title: String?, message: String?) {
        // A null title or message falls back to the generic server error strings.
        AlertDialogUtil.showWarningDialog(
            this,
            title ?: getString(R.string.server_error),
            message ?: getString(R.string.server_error_msg)
        )
    }

    override fun showScanAssignmentChangedSuccessDialog() {
        val title = getString(R.string.scan_event_updated)
        val message = getString(R.string.scan_event_notif_msg)
        AlertDialogUtil.showSuccessDialog(this, title, message)
    }

    override fun showPasswordResetNotification() {
        AlertDialogUtil.showInfoDialog(
            this,
            getString(R.string.reset_password),
            getString(R.string.reset_password_notification_message),
            true
        )
    }

    override fun getParentLayoutId(): Int = R.layout.activity_settings
}
