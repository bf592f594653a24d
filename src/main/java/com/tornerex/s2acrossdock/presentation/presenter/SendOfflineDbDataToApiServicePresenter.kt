/*
 * Declares one action that confirms a list of offline scanned package records.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData

interface SendOfflineDbDataToApiServicePresenter {
    fun confirmOfflineShipmentData(shipments : List<ScannedPackagesData>)
}
