/*
 * Drives the child-package screen: it loads a cross-dock shipment by id, then its child packages,
 * and lets the user tag all children as withheld or not. Requests go through the two interactors
 * with this object as the callback listener, and every callback clears the loading indicator
 * before updating the view. The loaded shipment and child list are cached in fields, so tracking
 * details and withhold tagging act only on data from an earlier successful load.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.rest.model.request.shipment.UpdateShipmentWithholdStatusParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractor
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ChildPackageView
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages

class ChildPackagePresenterImpl (private val mView: ChildPackageView, private val mCrossDockInteractor: CrossDockShipmentInteractor, private val mShipmentInteractor: ShipmentInteractor) :
    CrossDockShipmentInteractor.OnGetCrossDockShipmentByIdListener, CrossDockShipmentInteractor.OnGetCrossDockShipmentChildrenListener,
    ChildPackagePresenter, ShipmentInteractor.OnUpdateShipmentWithholdStatus {

    /**
     * Set only by the shipment-by-id success callback; while it is null, onTrackingDetailsTapped
     * does nothing.
     */
    private var mCrossDockShipmentProjection: CrossDockShipmentProjection? = null
    /**
     * Set by the children success callback and read when tagging withheld; while it is null, no
     * ids are sent.
     */
    private var mCrossDockShipmentChildList: List<CrossDockShipmentChildProjection>? = null

    override fun onGetCrossDockShipmentData(crossDockShipmentId: Int) {
        mView.toggleLoadingIndicator(true)
        mCrossDockInteractor.onGetCrossDockShipmentById(this, crossDockShipmentId)
    }

    override fun onGetCrossDockShipmentByIdSuccess(crossDockShipment: CrossDockShipmentProjection) {
        mCrossDockShipmentProjection = crossDockShipment
        mView.toggleLoadingIndicator(false)
        mView.displayCrossDockShipmentData(crossDockShipment)
        // Children are fetched only after the parent is shown and only when it has an id; the
        // loading indicator is not turned back on for this second request.
        crossDockShipment.id?.let { mCrossDockInteractor.onGetCrossDockShipmentChildren(this, it) }
    }

    override fun onGetCrossDockShipmentByIdFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        if (errorResponse?.code == ResponseErrorMessages.notFoundCode) {
            mView.showShipmentNotFound()
        } else {
            showErrorMessage(errorResponse)
        }
    }

    override fun onGetCrossDockShipmentChildrenSuccess(childPackagesList: List<CrossDockShipmentChildProjection>) {
        mCrossDockShipmentChildList = childPackagesList
        mView.toggleLoadingIndicator(false)
        if (childPackagesList.isEmpty()) mView.setupNoChildPackages() else {
            mView.setupWithChildPackages()
            mView.updateChildPackagesList(childPackagesList)
            // Counts children whose shipment is flagged withheld, e.g. flags true, null, false
            // give 1, which enables the withheld button; a null shipment or flag counts as not
            // withheld.
            var counter = 0
            for (item:CrossDockShipmentChildProjection in childPackagesList) {
                if (item.shipment?.withheld != null && item.shipment?.withheld!!)
                    counter += 1
            }
            if (counter != 0) {
                mView.setupWithheldButton(true)
            } else
                mView.setupWithheldButton(false)
        }
    }

    override fun onGetCrossDockShipmentChildrenFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    override fun onTrackingDetailsTapped() {
        if (mCrossDockShipmentProjection != null) {
            mView.onTrackingDetailsButtonTapped(mCrossDockShipmentProjection!!)
        }
    }

    override fun onUpdateShipmentWithholdStatusSuccess(shipments: ArrayList<ShipmentPublicProjection>) {
        mView.toggleLoadingIndicator(false)
        // The success message uses the first returned shipment's flag, while the button state
        // depends on whether any returned shipment is withheld.
        val isWithheld = shipments[0].withheld
        var counter = 0
        for (item:ShipmentPublicProjection in shipments) {
            if (item.withheld != null && item.withheld!!)
                counter += 1
        }
        if (counter != 0) {
            mView.setupWithheldButton(true)
        } else
            mView.setupWithheldButton(false)

        mView.showTagAsWithheldSuccess(isWithheld)
    }

    override fun onTagAsWithheldTapped(status: Boolean) {
        mView.toggleLoadingIndicator(true)

        // Collects the id of each cached child that has a shipment and an id; if the children
        // never loaded, the request goes out with an empty id list.
        val shipmentIdList = ArrayList<String>()
        if (mCrossDockShipmentChildList != null) {
            for (item:CrossDockShipmentChildProjection in mCrossDockShipmentChildList!!) {
                item.shipment?.id?.let { shipmentIdList.add(it) }
            }
        }
        val updateShipmentWithholdStatusParams = UpdateShipmentWithholdStatusParams()
        updateShipmentWithholdStatusParams.withhold = status
        updateShipmentWithholdStatusParams.shipmentIds = shipmentIdList

        mShipmentInteractor.onUpdateShipmentWithholdStatus(this, updateShipmentWithholdStatusParams)
    }

    override fun onUpdateShipmentWithholdStatusFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
    }

    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        var error: String? = null
        if (errorResponse != null) {
            // Underscores become spaces and the text is upper-cased, e.g. shipment_locked turns
            // into SHIPMENT LOCKED; a null response passes two nulls for the view to handle.
            error = errorResponse.error?.replace("_", " ")?.toUpperCase()
            mView.showChildPackageActivityError(error, errorResponse.errorDescription)
        } else {
            mView.showChildPackageActivityError(null, null)
        }
    }
}
