/*
 * Runs a barcode scan from capture to server confirmation and reports each outcome to the scanner
 * view. When the device is offline, the scan is saved to the local database. When it is online,
 * the user is fetched first. After that, the barcode is either decoded as a single shipment label
 * and confirmed, or, if it contains "MANIFEST", the manifest's jobs are fetched and all their
 * shipments are confirmed in one call. The fields carry the current scan's state between these
 * asynchronous callbacks, so each step reads what an earlier one stored. Every failure passes
 * through one error handler, which counts failures and sends the user to manual tagging on the
 * third.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData
import com.tornerex.s2acrossdock.data.preferences.LastPackageScannedPrefs
import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.preferences.UserPrefs
import com.tornerex.s2acrossdock.data.rest.model.request.authorization.RefreshAuthParams
import com.tornerex.s2acrossdock.data.rest.model.request.carrier.GetDecodedShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.authorization.AuthorizationResponse
import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractor
import com.tornerex.s2acrossdock.domain.interactor.AuthorizationInteractor
import com.tornerex.s2acrossdock.domain.interactor.AuthorizationInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.CarrierInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.presentation.activity.view.LabelScannerView
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages

/**
 * The presenter passes itself as the listener to every interactor call it makes, so each result
 * comes back through one of the override methods below.
 */
class LabelScannerPresenterImpl(private val mView: LabelScannerView,
                                private val mTokenPrefs: TokenPrefs,
                                private val mUserPrefs: UserPrefs,
                                private val mLastPackageScannedPrefs: LastPackageScannedPrefs?,
                                private val mAuthInteractor: AuthInteractor,
                                private val mCrossDockShipmentInteractor: CrossDockShipmentInteractorImpl,
                                private val mCarrierInteractor: CarrierInteractor,
                                private val mAuthorizationInteractor: AuthorizationInteractorImpl)
    : LabelScannerPresenter,
        CrossDockShipmentInteractor.OnScanCrossDockShipmentConfirmationListener,
        CarrierInteractor.OnGetDecodedShipmentDetailsListener,
        AuthInteractor.OnGetUser,
        AuthorizationInteractor.OnRefreshAuthorizationListener,
        CrossDockShipmentInteractor.OnGetCrossDockShipmentsListener,
        CrossDockShipmentInteractor.OnManualCrossDockShipmentConfirmationListener {

    /**
     * Holds the decode result of the current scan. It is read for the last-package prefs and for
     * the reference handed to manual tagging.
     */
    private var mDecodedShipmentDetailResponse: GetDecodedShipmentDetailResponse? = null
    /**
     * Manifest number from the last manifest scan, saved together with that manifest's
     * confirmation.
     */
    private var mManifestNumber: String? = null
    /**
     * Built fresh for every scan, but saved to the database only offline, or when fetching the
     * user fails without an error response.
     */
    private var mScannedPackagesData: ScannedPackagesData? = null
    /**
     * User from the last successful fetch. When set, its scan assignment takes precedence over the
     * saved one in single-shipment payloads.
     */
    private var mUserData: User? = null
    /**
     * Counts failed scans across scans. It is reset only when it reaches 3, not when a scan
     * succeeds.
     */
    private var scanFailedCount = 0

    /**
     * One params object is reused for every scan. Each online scan replaces its texts with a
     * one-element list, so the decode steps read index 0.
     */
    private var mDecodedShipmentParams: GetDecodedShipmentParams = GetDecodedShipmentParams()


    /**
     * Coming from login means the tokens were just issued, so the refresh is skipped.
     */
    override fun onCreate(isFromLogin: Boolean) {
        if (!isFromLogin) {
            checkLoginCredentials()
        }
    }

    /**
     * With no access token the user goes straight to login. Otherwise the loading indicator stays
     * on until one of the refresh callbacks turns it off.
     */
    private fun checkLoginCredentials() {
        if (mTokenPrefs.accessToken.isEmpty()) {
            mView.goToLogin()
        } else {
            mView.toggleLoadingIndicator(true)
            val refreshAuthorizationParams = RefreshAuthParams(mTokenPrefs.refreshToken).apply {
                resellerId = mTokenPrefs.resellerId.toString()
            }
            mAuthorizationInteractor.getRefreshAuthorizationToken(this, refreshAuthorizationParams)
        }
    }

    /**
     * Only tokens present in the response overwrite the stored ones; a null keeps the old value.
     */
    override fun onRefreshAuthorizationSuccess(authorizationResponse: AuthorizationResponse) {
        authorizationResponse.accessToken?.let { mTokenPrefs.accessToken = it }
        authorizationResponse.refreshToken?.let { mTokenPrefs.refreshToken = it }

        mView.toggleLoadingIndicator(false)
    }

    /**
     * Any refresh failure sends the user to login, whether or not an error response came back.
     */
    override fun onRefreshAuthorizationFailed(errorResponse: ErrorResponse?) {
        mView.goToLogin()
        mView.toggleLoadingIndicator(false)
    }

    override fun onBarcodeScanned(barcodeDetails: String) {
        mView.toggleLoadingIndicator(true)
        // A new scan drops the previous scan's decode, so a failure hands on only its own reference.
        mDecodedShipmentDetailResponse = null

        mScannedPackagesData = ScannedPackagesData().apply {
            this.barcodeDetails = barcodeDetails
        }

        // Online order: getUser, then onGetUserSuccess, then decodeShipmentDetails. Offline, the
        // scan is saved with the current scan assignment as its event, if one is set.
        if (mView.checkNetworkStatus()) {
            mDecodedShipmentParams.decodedTexts = arrayListOf(barcodeDetails)
            mAuthInteractor.getUser(this)
        } else {
            mScannedPackagesData?.apply {
                mUserPrefs.currentScanAssignment?.let { this.scanEvent = it }
                mView.insertScannedShipmentDataInDb(this)
            }
        }
    }

    override fun onBarcodeScanCanceled() {
        mView.toggleLoadingIndicator(false)
        mView.showScanCancelled()
    }

    /**
     * Called after a single-shipment confirmation.
     */
    override fun onScanCrossDockShipmentConfirmationSuccess(scanConfirmationProjectionList: List<ScanConfirmationProjection>) {
        // Only the first confirmation is shown and saved. The indicator goes off even for an empty
        // list.
        mView.toggleLoadingIndicator(false)
        if (scanConfirmationProjectionList.isNotEmpty()) {
            val scanConfirmationProjection = scanConfirmationProjectionList[0]
            mLastPackageScannedPrefs?.clearPreferences()
            mLastPackageScannedPrefs?.setupLastPackageScanned(scanConfirmationProjection, mDecodedShipmentDetailResponse)
            mView.displayShipmentData()
            mView.showScanConfirmationSuccessful(scanConfirmationProjection.instruction?.toLowerCase())
        }
    }

    /**
     * Counted as a failed scan.
     */
    override fun onScanCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    /**
     * The test ignores case, so "manifest" anywhere in the text picks the manifest path.
     */
    private fun decodeShipmentDetails() {
        val decodedBarcode: String = mDecodedShipmentParams.decodedTexts[0]
        if (decodedBarcode.contains("MANIFEST", true)) {
            decodeManifestDetails()
        } else {
            mCarrierInteractor.onGetDecodedShipmentDetail(this, mDecodedShipmentParams)
        }
    }

    /**
     * Builds one payload from the decode. On the online path mUserData was set just before, so its
     * scan assignment is normally the type used.
     */
    override fun onGetDecodedShipmentDetailsSuccess(getDecodedShipmentDetailResponse: GetDecodedShipmentDetailResponse) {
        mDecodedShipmentDetailResponse = getDecodedShipmentDetailResponse
        ScanConfirmationPayload().let { payload ->
            payload.consignmentId = mDecodedShipmentDetailResponse?.consignmentNumber
            payload.bbaReferenceNumber = mDecodedShipmentDetailResponse?.bbaReferenceNumber
            if (mUserData != null) payload.type = mUserData?.scanAssignment else payload.type = mUserPrefs.currentScanAssignment

            payload.scanTime = mDecodedShipmentDetailResponse?.scanTime

            mCrossDockShipmentInteractor.onScanCrossDockShipmentConfirmation(this, payload)
        }
    }

    /**
     * showErrorMessage counts this failure and turns the loading indicator off itself.
     */
    override fun onGetDecodedShipmentDetailsFailed(errorResponse: ErrorResponse?) {
        showErrorMessage(errorResponse)
    }

    private fun decodeManifestDetails() {
        val decodedText: String = mDecodedShipmentParams.decodedTexts[0]
        // Only the second "=" segment is used. For example, "MANIFEST=12345" gives "12345", and
        // "a=b=c" gives "b". A barcode with no "=" has no manifest number, and fails like a manifest
        // whose jobs cannot be got.
        val decodedTextArray: List<String> = decodedText.split("=")
        if (decodedTextArray.size >= 2) {
            val manifestNumberText = decodedTextArray[1]

            FindCrossDockShipmentParams().let {
                it.manifestNumber = manifestNumberText
                // Kept so the manifest confirmation callback can save it with the instruction.
                mManifestNumber = manifestNumberText
                mCrossDockShipmentInteractor.onGetCrossDockShipments(this, it)
            }
        } else {
            // Reuses the fetch-failure path, so a malformed manifest barcode shows the
            // cannot-get-jobs message and is not counted as a failed scan.
            onGetCrossDockShipmentFailed(null)
        }
    }

    override fun onGetCrossDockShipmentSuccess(crossDockShipmentResponse: CrossDockShipmentResponse) {
        // Null content is handled like an empty manifest.
        crossDockShipmentResponse.content.orEmpty().apply {
            if (isNotEmpty()) {
                tagAsScannedJobsInManifest(this)
            } else {
                mView.toggleLoadingIndicator(false)
                mView.showManifestHasNoShipments()
            }
        }
    }

    /**
     * Sends one payload per shipment in a single call; for example, jobs with 2 and 3 shipments
     * give 5 payloads. The type is always the saved scan assignment, and no scan time is set. If
     * no job has shipments, an empty list is still sent.
     */
    private fun tagAsScannedJobsInManifest(crossDockShipmentProjectionList: List<CrossDockShipmentProjection>) {
        val scanConfirmationPayloadList: MutableList<ScanConfirmationPayload> = mutableListOf()
        // The shipments of every job in the manifest are tagged; a job without shipments adds none.
        crossDockShipmentProjectionList.flatMap { it.shipments.orEmpty() }.apply {
            this.forEach { crossDockShipmentChildProjection ->
                ScanConfirmationPayload().let { payload ->
                    payload.bbaReferenceNumber = crossDockShipmentChildProjection.bbaReferenceNumber
                    payload.consignmentId = crossDockShipmentChildProjection.consignmentId
                    payload.type = mUserPrefs.currentScanAssignment
                    scanConfirmationPayloadList.add(payload)
                }
            }
        }
        mCrossDockShipmentInteractor.onManualScanCrossDockShipmentConfirmation(this, scanConfirmationPayloadList)
    }

    /**
     * Not counted in scanFailedCount, unlike confirmation and decode failures.
     */
    override fun onGetCrossDockShipmentFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        mView.showCannotGetJobsInManifest()
    }

    /**
     * Only the first confirmation's instruction is used. If it is null, the indicator goes off but
     * nothing is shown or saved.
     */
    override fun onManualCrossDockShipmentConfirmationSuccess(scanConfirmationList: List<ScanConfirmationProjection>) {
        mView.toggleLoadingIndicator(false)
        if (scanConfirmationList.isNotEmpty()) {
            scanConfirmationList[0].instruction?.let {
                mView.showManifestSuccessfullyScanned(it)
                mLastPackageScannedPrefs?.clearPreferences()
                mLastPackageScannedPrefs?.setupLastManifestScanned(mManifestNumber, it)
                mView.displayShipmentData()
            }
        }
    }

    /**
     * Counted as a failed scan.
     */
    override fun onManualCrossDockShipmentConfirmationFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    /**
     * The user is saved to prefs before decoding, so later scans can fall back on the saved scan
     * assignment.
     */
    override fun onGetUserSuccess(user: User) {
        mUserData = user
        mUserPrefs.setupUser(user)
        decodeShipmentDetails()
    }

    /**
     * A null error response is handled like being offline: the scan is saved locally. A server
     * error is shown but not counted as a failed scan.
     */
    override fun onGetUserFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        if (errorResponse == null) {
            mScannedPackagesData?.apply {
                mUserPrefs.currentScanAssignment?.let { this.scanEvent = it }
                mView.insertScannedShipmentDataInDb(this)
            }
        } else {
            showErrorMessage(errorResponse, false)
        }
    }

    /**
     * For example, with the count at 2, a counted failure makes it 3. It is then reset to 0 and
     * manual tagging opens with the current decode's reference, which is null if this scan never
     * decoded.
     */
    private fun showErrorMessage(errorResponse: ErrorResponse?, updateScanFailed: Boolean = true) {
        if (updateScanFailed) {
            scanFailedCount++
        }

        if (scanFailedCount >= 3) {
            scanFailedCount = 0
            mView.goToManualTagging(mDecodedShipmentDetailResponse?.bbaReferenceNumber)
        } else {
            // Validation and invalid or not-found codes get their own messages and return early.
            // Any other response shows its error text, and a null response shows the generic
            // message with no details.
            errorResponse?.let { response ->
                when (response.code) {
                    ResponseErrorMessages.validationIssues -> {
                        mView.showError412(response.message)
                        mView.toggleLoadingIndicator(false)
                        return
                    }
                    ResponseErrorMessages.invalidRequest, ResponseErrorMessages.notFoundCode -> {
                        mView.showInvalidRequest()
                        mView.toggleLoadingIndicator(false)
                        return
                    }
                }
                // Underscores in the error become spaces and it is upper-cased. The server-error
                // case shows the message, and every other case shows the error description.
                mView.showLabelScannerErrorMessage(response.error?.replace("_", " ")?.toUpperCase(),
                        if (response.error?.toLowerCase() == ResponseErrorMessages.serverError.toLowerCase()) {
                            response.message
                        } else {
                            response.errorDescription
                        })
            } ?: mView.showLabelScannerErrorMessage(null, null)
        }

        // Also reached after the manual-tagging branch, so the indicator is off on every path that
        // does not return early.
        mView.toggleLoadingIndicator(false)
    }
}
