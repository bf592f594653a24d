/*
 * Uploads offline scanned packages to the API in two passes, each moved forward only from an async
 * callback, so one request is in flight at a time. The first pass walks mScannedPackagesData with
 * the 1-based cursor mDecodedShipmentPosition. It decodes each barcode through the carrier
 * interactor, or for manifest barcodes looks up the manifest's cross-dock shipments, and collects
 * confirmation payloads; failed items are logged through the listener and removed. The second pass
 * reuses the same cursor to confirm each payload in turn, then clears the offline database and
 * tells the listener. Both passes share the cursor and lists, so a new run depends on the previous
 * one having reset them.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.data.rest.model.request.carrier.GetDecodedShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.interactor.CarrierInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.presentation.services.background.SendOfflineDbDataToApiService

class SendOfflineDbDataToApiServicePresenterImpl(
    private val mListener: SendOfflineDbDataToApiService,
    private val mCrossDockShipmentInteractor: CrossDockShipmentInteractorImpl,
    private val mCarrierInteractor: CarrierInteractor
) : SendOfflineDbDataToApiServicePresenter,
    CarrierInteractor.OnGetDecodedShipmentDetailsListener,
    CrossDockShipmentInteractor.OnScanCrossDockShipmentConfirmationListener,
    CrossDockShipmentInteractor.OnGetCrossDockShipmentsListener
{

    // One-based cursor shared by both passes: the current item is at index position - 1. Each pass
    // resets it to 1 when it finishes, and confirmOfflineShipmentData does not reset it.
    private var mDecodedShipmentPosition = 1
    private var mScannedPackagesData = mutableListOf<ScannedPackagesData>()
    private var mScanConfirmationPayloadList = mutableListOf<ScanConfirmationPayload>()
    // Keeps the manifest's scan event across the async lookup, since the cross-dock callbacks only
    // receive the response.
    private var mManifestScannedEvent: String? = null

    /* Confirm offline shipment data */
    override fun confirmOfflineShipmentData(shipments: List<ScannedPackagesData>) {
        // Copied into a mutable list because failed items are removed from it during the pass. The
        // list must be non-empty, since its first item is read at once.
        mScannedPackagesData = shipments.toMutableList()
        decodeShipmentsDetails()
    }

    /* Decode Shipment Details */
    private fun decodeShipmentsDetails() {
        val params = GetDecodedShipmentParams()
        val barcodeList = ArrayList<String>()

        // The current item's barcode is sent alone, as a one-element list.
        barcodeList.add(mScannedPackagesData[mDecodedShipmentPosition - 1].barcodeDetails)
        params.decodedTexts = barcodeList

        // Case-insensitive, so "manifest=55" is also sent to the cross-dock lookup instead of the
        // decoder.
        if (barcodeList[0].contains("MANIFEST", true)) {
            decodeManifestDetails(
                params.decodedTexts[0],
                mScannedPackagesData[mDecodedShipmentPosition - 1].scanEvent
            )
        } else {
            mCarrierInteractor.onGetDecodedShipmentDetail(this, params)
        }
    }

    // Turns one decoded barcode into one payload, with its type taken from the current item's scan
    // event, then moves the first pass on.
    override fun onGetDecodedShipmentDetailsSuccess(getDecodedShipmentDetailResponse: GetDecodedShipmentDetailResponse) {
        val scanConfirmationPayload = ScanConfirmationPayload()
        scanConfirmationPayload.bbaReferenceNumber =
            getDecodedShipmentDetailResponse.bbaReferenceNumber
        scanConfirmationPayload.consignmentId = getDecodedShipmentDetailResponse.consignmentNumber
        scanConfirmationPayload.scanTime = getDecodedShipmentDetailResponse.scanTime
        scanConfirmationPayload.type = mScannedPackagesData[mDecodedShipmentPosition - 1].scanEvent
        mScanConfirmationPayloadList.add(scanConfirmationPayload)
        updateCounterDataAndScannedPackagesData()
    }

    // With a null error no record is written, but the item is still removed.
    override fun onGetDecodedShipmentDetailsFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val scannedPackagesError = ScannedPackagesError()
            scannedPackagesError.barcodeDetails = mScannedPackagesData[mDecodedShipmentPosition - 1].barcodeDetails
            scannedPackagesError.scanEventType = mScannedPackagesData[mDecodedShipmentPosition - 1].scanEvent
            scannedPackagesError.errorMsg = errorResponse.message
            mListener.insertScannedPackagesErrorToDB(scannedPackagesError)
        }
        mScannedPackagesData.removeAt(mDecodedShipmentPosition - 1)
        // The next item now sits at the removed index
        --mDecodedShipmentPosition
        // The decrement offsets the increment in updateCounterDataAndScannedPackagesData. For
        // example, with three items and the cursor at 2 failing, the list shrinks to two and the
        // cursor drops to 1; then 1 < 2 raises it to 2, which is the former third item.
        updateCounterDataAndScannedPackagesData()
    }

    // Advances while items remain, otherwise ends the first pass. With three items, the cursor at
    // 3 gives 3 < 3 false, so the pass stops. If every item failed, the list is empty and the
    // cursor is 0, so 0 < 0 also ends it. Confirmation runs only when payloads were collected;
    // otherwise the listener is asked to upload right away.
    private fun updateCounterDataAndScannedPackagesData() {
        if (mDecodedShipmentPosition < mScannedPackagesData.size) {
            ++mDecodedShipmentPosition
            decodeShipmentsDetails()
        } else {
            mDecodedShipmentPosition = 1
            // Only the scanned list is cleared here; the payload list is still needed for the
            // confirmation pass.
            mScannedPackagesData = mutableListOf<ScannedPackagesData>()
            if (mScanConfirmationPayloadList.isNotEmpty()) {
                confirmOfflineShipmentsData()
            } else {
                mListener.uploadDataToServer()
            }
        }
    }

    private fun decodeManifestDetails(manifestDetails: String?, scanEvent: String?) {
        // "MANIFEST=123" splits into ["MANIFEST", "123"], and the second "="-separated part is
        // used as the manifest number. Without one, the item is dropped like a failed lookup.
        val data = manifestDetails?.split("=")
        mManifestScannedEvent = scanEvent
        data?.let {
            if (it.size >= 2) {
                val manifestNumber = data[1]
                val cdsParams =
                    FindCrossDockShipmentParams()
                cdsParams.manifestNumber = manifestNumber
                mCrossDockShipmentInteractor.onGetCrossDockShipments(this, cdsParams)
            } else {
                // Passing null drops the item without writing an error record.
                onGetCrossDockShipmentFailed(null)
            }
        }
    }

    override fun onGetCrossDockShipmentSuccess(crossDockShipmentResponse: CrossDockShipmentResponse) {
        crossDockShipmentResponse.content.orEmpty().let {
            // One manifest becomes one payload per shipment, all tagged with the manifest's scan
            // event. Null content adds none, and the upload goes on.
            for (crossDockShipment: CrossDockShipmentProjection in it) {
                val payload = ScanConfirmationPayload()
                payload.type = mManifestScannedEvent
                payload.consignmentId = crossDockShipment.consignmentId
                payload.bbaReferenceNumber = crossDockShipment.bbaRefNo
                mScanConfirmationPayloadList.add(payload)
            }
            // Called once per manifest, however many shipments it produced, so the cursor moves
            // one barcode at a time.
            updateCounterDataAndScannedPackagesData()
        }
    }

    // The error's scan event comes from the stored manifest event rather than from the current
    // item.
    override fun onGetCrossDockShipmentFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val scannedPackagesError = ScannedPackagesError()
            scannedPackagesError.barcodeDetails = mScannedPackagesData[mDecodedShipmentPosition - 1].barcodeDetails
            scannedPackagesError.errorMsg = errorResponse.message
            scannedPackagesError.scanEventType = mManifestScannedEvent
            mListener.insertScannedPackagesErrorToDB(scannedPackagesError)
        }
        mScannedPackagesData.removeAt(mDecodedShipmentPosition - 1)
        // The next item now sits at the removed index
        --mDecodedShipmentPosition
        updateCounterDataAndScannedPackagesData()
    }

    /* Confirm decoded shipments one by one */
    private fun confirmOfflineShipmentsData() {
        // Uses the cursor reset to 1 by the first pass. With two payloads, confirmation stops once
        // the cursor reaches 3.
        if (mDecodedShipmentPosition <= mScanConfirmationPayloadList.size) {
            val scanCrossDockShipmentConfirmationParams = mScanConfirmationPayloadList[mDecodedShipmentPosition - 1]
            mCrossDockShipmentInteractor.onScanCrossDockShipmentConfirmation(this, scanCrossDockShipmentConfirmationParams)
        } else {
            // Resets the shared state, then clears the offline scans once every payload has been
            // attempted. Failures were already written as error records, so they are not retried.
            mDecodedShipmentPosition = 1
            mScanConfirmationPayloadList = mutableListOf<ScanConfirmationPayload>()
            mListener.clearOfflineScannedShipmentsDb()
            mListener.dataSuccessfullySent()
            mListener.uploadDataToServer()
        }
    }

    override fun onScanCrossDockShipmentConfirmationSuccess(scanConfirmationProjectionList: List<ScanConfirmationProjection>) {
        // Moves to the next payload whatever the returned list holds.
        ++mDecodedShipmentPosition
        confirmOfflineShipmentsData()
    }

    // Unlike decode failures, this writes a record even when the error is null, leaving the
    // message null, and passes the raw error to the listener. The payload stays in the list, and
    // only the cursor moves on.
    override fun onScanCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?) {
        val scannedPackagesError = ScannedPackagesError()
        scannedPackagesError.bbaReferenceNumber = mScanConfirmationPayloadList[mDecodedShipmentPosition - 1].bbaReferenceNumber
        scannedPackagesError.consignmentNumber = mScanConfirmationPayloadList[mDecodedShipmentPosition - 1].consignmentId
        scannedPackagesError.errorMsg = errorResponse?.message
        scannedPackagesError.scanEventType = mScanConfirmationPayloadList[mDecodedShipmentPosition - 1].type
        mListener.insertScannedPackagesErrorToDB(scannedPackagesError, errorResponse)
        ++mDecodedShipmentPosition
        confirmOfflineShipmentsData()
    }
}
