/*
 * Declares the single call that loads tracking data for one cross-dock shipment.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface CrossDockTrackingPresenter {
    fun getCrossDockShipmentTrackingData(crossDockShipmentId: Int)
}
