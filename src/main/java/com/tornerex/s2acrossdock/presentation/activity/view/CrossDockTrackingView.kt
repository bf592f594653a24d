/*
 * Sets out how a tracking screen reports errors or a missing shipment, toggles its loading
 * indicator and shows tracking data. The data comes with a package count string, which may be
 * null, and a step of a StateProgressBar to highlight.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.kofigyan.stateprogressbar.StateProgressBar

interface CrossDockTrackingView {

    fun showCrossDockTrackingError(title: String?, message: String?)

    fun showShipmentNotFoundDialog()

    fun displayCrossDockShipmentTrackingData(crossDockTrackingProjection: CrossDockTrackingProjection, numberPackages: String?, trackingStatus: StateProgressBar.StateNumber)

    fun toggleLoadingIndicator(show: Boolean)
}
