/*
 * Sets out what a label scanning screen must provide. It must answer whether the network is up,
 * store a scanned package entity in the offline database and navigate to login or to manual
 * tagging with a reference number. It must also report scan outcomes, errors and loading.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData

interface LabelScannerView {

    /**
     * Unlike most members, this one returns a value the caller acts on.
     */
    fun checkNetworkStatus(): Boolean

    fun insertScannedShipmentDataInDb(scannedPackagesData: ScannedPackagesData)

    fun goToLogin()

    fun showManifestHasNoShipments()

    fun showScanCancelled()

    fun showInvalidRequest()

    fun goToManualTagging(bbaRefNo : String?)

    fun showCannotGetJobsInManifest()

    fun displayShipmentData()

    fun showError412(message: String?)

    fun showShipmentDataSavedOffline()

    fun showManifestSuccessfullyScanned(instructions: String)

    fun showScanConfirmationSuccessful(instructions: String?)

    fun showLabelScannerErrorMessage(title: String?, message: String?)

    fun toggleLoadingIndicator(show: Boolean)
}
