/*
 * Declares the settings screen's start, scan assignment change and password reset actions.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface SettingsPresenter {
    fun onCreate()
    fun onAssignmentChanged(newAssignment: String)
    fun onResetPassword()
}
