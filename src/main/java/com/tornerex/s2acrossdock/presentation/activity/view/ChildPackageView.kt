/*
 * Sets out what the child package screen must do when its presenter calls it: show errors and a
 * not-found state, fill or empty the child package list, toggle loading, set up the withheld
 * button and report a tagging result, which may be null. It also covers showing shipment data and
 * handling the tracking-details action.
 */
package com.tornerex.s2acrossdock.presentation.activity.view

import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection

interface ChildPackageView {

    fun showChildPackageActivityError(title: String?, message: String?)

    fun updateChildPackagesList(packages: List<CrossDockShipmentChildProjection>)

    fun setupWithChildPackages()

    fun setupNoChildPackages()

    fun onGetShipmentData()

    fun showShipmentNotFound()

    fun toggleLoadingIndicator(show: Boolean)

    fun setupWithheldButton(withWithheldStatus: Boolean)

    fun showTagAsWithheldSuccess(status: Boolean?)

    fun displayCrossDockShipmentData(crossDockShipmentProjection: CrossDockShipmentProjection)

    fun onTrackingDetailsButtonTapped(crossDockShipmentProjection: CrossDockShipmentProjection)

}
