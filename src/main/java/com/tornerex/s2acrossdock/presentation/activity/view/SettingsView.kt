/*
 * Lists the callbacks for a settings screen: a password reset notice, a scan assignment change
 * confirmation, errors, showing a User and toggling loading.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.User

interface SettingsView {

    fun showPasswordResetNotification()

    fun showScanAssignmentChangedSuccessDialog()

    fun showSettingsActivityError(title: String?, message: String?)

    fun displayUserData(user: User)

    fun toggleLoadingIndicator(show: Boolean)
}
