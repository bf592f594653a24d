/*
 * Declares the actions the child-package screen sends to its presenter.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface ChildPackagePresenter {
    fun onGetCrossDockShipmentData(crossDockShipmentId: Int)
    fun onTrackingDetailsTapped()
    fun onTagAsWithheldTapped(status: Boolean)
}
