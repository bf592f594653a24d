/*
 * Shows one shipment's consignment id and reference number, and the company, email, phone and
 * address of its source and destination. It also lets the user tag or untag the shipment as
 * withheld. onCreate builds the presenter and then the listeners, reads the shipment id from the
 * launching intent, and asks the presenter for the details. displayShipmentDetails fills the
 * fields and shows whichever withheld button fits the current state; both buttons send the same id
 * through setShipmentWithholdStatus. Failures appear as warning dialogs, and a progress layout is
 * shown or hidden on request.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ShipmentDetailsView
import com.tornerex.s2acrossdock.presentation.presenter.ShipmentDetailsPresenter
import com.tornerex.s2acrossdock.presentation.presenter.ShipmentDetailsPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings

class ShipmentDetailsActivity : MenuActivity(), ShipmentDetailsView {

    /**
     * Null when the intent carried no extras or no shipment id; then nothing is fetched and both
     * withheld buttons do nothing.
     */
    private var mShipmentId: String? = null
    private var mPresenter: ShipmentDetailsPresenter? = null

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The presenter must exist before getShipmentsData, because otherwise the safe call there
        // would skip the request silently.
        setupPresenter()
        setupListener()

        mShipmentId = intent.extras?.getString(IntentParamStrings.shipmentId)

        getShipmentsData()
    }

    private fun setupListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<Button>(R.id.button_untagged_shipment_as_withheld).setOnClickListener {
            updateShipmentWithheldStatus(false)
        }
        findViewById<Button>(R.id.button_tag_shipment_as_withheld).setOnClickListener {
            updateShipmentWithheldStatus(true)
        }
    }

    private fun setupPresenter() {
        val interceptor = ConnectivityInterceptor(applicationContext)
        val client = RetrofitClient(mTokenPrefs, interceptor)
        val shipmentInteractor = ShipmentInteractorImpl(this, this, client)
        mPresenter = ShipmentDetailsPresenterImpl(this, shipmentInteractor)
    }

    private fun getShipmentsData() {
        mShipmentId?.let { mPresenter?.getShipmentDetailsById(it) }
    }

    private fun updateShipmentWithheldStatus(status: Boolean) {
        mShipmentId?.let {
            // The presenter takes a list of ids, so the single shipment is wrapped in a
            // one-element list.
            mPresenter?.setShipmentWithholdStatus(status, arrayListOf(it))
        }
    }

    override fun displayShipmentDetails(shipment: ShipmentPublicProjection) {
        // A null source or destination address leaves its four fields with null text, which shows
        // as blank.
        findViewById<TextView>(R.id.text_view_consignment_id).text = shipment.consignmentId
        findViewById<TextView>(R.id.text_view_reference_no_value).text = shipment.bbaReferenceNumber
        findViewById<TextView>(R.id.text_view_company_value).text = shipment.sourceAddress?.company
        findViewById<TextView>(R.id.text_view_email_value).text = shipment.sourceAddress?.email
        findViewById<TextView>(R.id.text_view_phone_value).text = shipment.sourceAddress?.phone
        findViewById<TextView>(R.id.text_view_address_value).text = shipment.sourceAddress?.completeAddress

        findViewById<TextView>(R.id.text_view_receiver_company_value).text = shipment.destinationAddress?.company
        findViewById<TextView>(R.id.text_view_receiver_email_value).text = shipment.destinationAddress?.email
        findViewById<TextView>(R.id.text_view_receiver_phone_value).text = shipment.destinationAddress?.phone
        findViewById<TextView>(R.id.text_view_receiver_address_value).text = shipment.destinationAddress?.completeAddress

        setupButtons(shipment)
    }

    private fun setupButtons(shipment: ShipmentPublicProjection) {
        // Only one of the two buttons is visible: withheld true offers untagging and false offers
        // tagging. When withheld is null neither visibility is touched, so the buttons keep what
        // the layout set.
        shipment.withheld?.let {
            if (it) {
                findViewById<Button>(R.id.button_untagged_shipment_as_withheld).visibility = View.VISIBLE
                findViewById<Button>(R.id.button_tag_shipment_as_withheld).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.button_untagged_shipment_as_withheld).visibility = View.GONE
                findViewById<Button>(R.id.button_tag_shipment_as_withheld).visibility = View.VISIBLE
            }
        }
    }

    override fun showCannotGetShipmentData() {
        // Uses fixed strings, so the dialog is the same whatever made the request fail.
        AlertDialogUtil.showWarningDialog(
            this,
            getString(R.string.warning),
            getString(R.string.cannot_get_shipment_details)
        )
    }

    override fun showCannotUpdateShipmentWithheldStatus() {
        AlertDialogUtil.showWarningDialog(
            this,
            getString(R.string.warning),
            getString(R.string.cannot_update_shipment_withheld_status)
        )
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        if (show)
            // GONE removes the progress layout from the layout pass while it is hidden.
            findViewById<View>(R.id.linear_layout_shipment_details_progress).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.linear_layout_shipment_details_progress).visibility = View.GONE
    }

    override fun getParentLayoutId(): Int = R.layout.activity_shipment_details
}
