/*
 * Declares the operations the offline-upload service offers: start polling, report a successful
 * send, clear uploaded rows, and store an upload error whose response defaults to null.
 */
package com.tornerex.s2acrossdock.presentation.services.background

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse

interface SendOfflineDbDataToApiService {

    fun uploadDataToServer()
    fun dataSuccessfullySent()
    fun clearOfflineScannedShipmentsDb()
    fun insertScannedPackagesErrorToDB(scannedPackagesError: ScannedPackagesError,
                         errorResponse: ErrorResponse? = null)

}
