/*
 * Loads tracking data for one cross-dock shipment through the interactor, with this object as its
 * callback. It hands the view the projection, a package count and a progress-bar step derived from
 * the status. The loading indicator is shown before the request and cleared in both callbacks; a
 * not-found failure gets its own dialog and other failures a formatted error.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.tornerex.s2acrossdock.presentation.activity.view.CrossDockTrackingView
import com.kofigyan.stateprogressbar.StateProgressBar
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages
import com.tornerex.s2acrossdock.util.strings.TrackingStatusString

class CrossDockTrackingPresenterImpl (private val mView: CrossDockTrackingView, private val mCrossDockInteractor: CrossDockShipmentInteractor) :
        CrossDockTrackingPresenter, CrossDockShipmentInteractor.OnGetCrossDockShipmentTrackingListener {

    override fun getCrossDockShipmentTrackingData(crossDockShipmentId: Int) {
        mView.toggleLoadingIndicator(true)
        mCrossDockInteractor.onGetCrossDockShipmentTracking(this, crossDockShipmentId)
    }

    override fun onGetCrossDockShipmentTrackingSuccess(crossDockTrackingProjection: CrossDockTrackingProjection) {
        mView.toggleLoadingIndicator(false)
        // Null when the projection has no current scan summary, so the view must accept a missing
        // count.
        val numberPackages = if (crossDockTrackingProjection.currentScanSummary != null) {
            crossDockTrackingProjection.currentScanSummary?.numberOfScannedAndPendingPackages
        } else
            null
        // Upper-cased so that matching in getProgressBarState ignores the server's casing, which
        // works only if the TrackingStatusString constants are upper-case.
        val trackingStatus = if (crossDockTrackingProjection.trackingStatus != null) {
            crossDockTrackingProjection.trackingStatus?.toUpperCase()
        } else {
            null
        }

        mView.displayCrossDockShipmentTrackingData(crossDockTrackingProjection, numberPackages, getProgressBarState(trackingStatus))

    }

    override fun onGetCrossDockShipmentTrackingFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        if (errorResponse?.code == ResponseErrorMessages.notFoundCode) {
            mView.showShipmentNotFoundDialog()
        } else {
            showErrorMessage(errorResponse)
        }
    }

    /**
     * Maps the five tracking stages in order to steps ONE to FIVE; a null or unrecognised status
     * falls through to ONE, the same step as inbound.
     */
    private fun getProgressBarState(trackingStatus: String?): StateProgressBar.StateNumber {
        when (trackingStatus) {
            TrackingStatusString.inbound -> return StateProgressBar.StateNumber.ONE
            TrackingStatusString.sorting -> return StateProgressBar.StateNumber.TWO
            TrackingStatusString.reconsolidation -> return StateProgressBar.StateNumber.THREE
            TrackingStatusString.outbound -> return StateProgressBar.StateNumber.FOUR
            TrackingStatusString.dispatched -> return StateProgressBar.StateNumber.FIVE
        }
        return StateProgressBar.StateNumber.ONE
    }

    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        var error: String? = null
        if (errorResponse != null) {
            // Underscores become spaces before upper-casing; a null response passes two nulls to
            // the view.
            error = errorResponse.error?.replace("_", " ")?.toUpperCase()
            mView.showCrossDockTrackingError(error, errorResponse.errorDescription)
        } else {
            mView.showCrossDockTrackingError(null, null)
        }
    }
}
