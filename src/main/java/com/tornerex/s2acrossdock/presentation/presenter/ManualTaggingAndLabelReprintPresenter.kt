/*
 * Presenter contract for the manual tagging and label reprint screen, covering tagging, shipment
 * search, child-label page requests and reprinting, with the Bluetooth state passed into each
 * printing call.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload

interface ManualTaggingAndLabelReprintPresenter {
    fun onManualTaggingTapped(payload: List<ScanConfirmationPayload>)
    fun requestCrossDockShipmentChildLabel(page: Int?)
    fun onLabelReprintTapped(shipmentIds: List<Int>, bluetoothEnabled: Boolean)
    fun onDialogReprintLabelTapped(childShipmentsIds: List<String>, bluetoothEnabled: Boolean)
    fun onShipmentSearchButtonTapped(bbaRefNo: String)
    fun startPrinting(bluetoothEnabled: Boolean)
}
