/*
 * Sets out the screen for manual tagging and label reprinting. It must show a paged shipment list
 * with selection, report tagging results, and show dialogs for each step of connecting and sending
 * to a printer. It must also say whether storage permissions are granted and save label bytes to a
 * file.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection

interface ManualTaggingAndLabelReprintView {

    /**
     * Receives one scan confirmation projection per tagging result to display.
     */
    fun showManualTaggingSuccess(scanConfirmationList: List<ScanConfirmationProjection>)

    fun showManualTaggingAndLabelReprintError(title: String?, message: String?)

    fun setupWithShipments()

    fun setupNoShipments()

    fun showSamePageToast()

    fun updateShipmentList(crossDockShipments: List<CrossDockShipmentProjection>, totalPage: Int?, currentPage: Int?)

    fun showShowingAllShipmentsToast()

    fun toggleLoadingIndicator(show: Boolean)

    fun showNoShipmentsSelected()

    fun clearSelectedShipments()

    fun showNoDefaultPrinterAlert()

    fun showConnectingToPrinterInProgress()

    fun showReconnectingToPrinterAlert()

    fun showCannotConnectToDefaultPrinter()

    fun showTransferringLabelsToPrinterInProgress()

    fun showPrintSuccess()

    fun showBluetoothDisabledError()

    fun showBluetoothTransferError()

    fun showCannotGetShipmentsLabelsError()

    fun showChildPackagesDialog(shipment: CrossDockShipmentProjection)

    /**
     * These two checks and saveLabelToFile are the only members returning values, so a caller can
     * branch on permissions before saving and on the save result after.
     */
    fun isReadStoragePermissionGranted() : Boolean

    fun isWriteStoragePermissionGranted() : Boolean

    fun showReadWritePermissionError()

    /**
     * The label bytes may be null. The Boolean result reports whether the file was written under
     * the given name.
     */
    fun saveLabelToFile(label: ByteArray?, filename: String) : Boolean
}
