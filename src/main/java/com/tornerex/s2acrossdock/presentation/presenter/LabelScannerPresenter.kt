/*
 * Callbacks for a label scanner screen: creation, scans and cancels.
 */
package com.tornerex.s2acrossdock.presentation.presenter

interface LabelScannerPresenter {
    fun onCreate(isFromLogin: Boolean)

    fun onBarcodeScanned(barcodeDetails: String)

    fun onBarcodeScanCanceled()

}
