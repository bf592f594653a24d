/*
 * Shows one cross-dock shipment with its child packages and lets the user tag or untag it as
 * withheld, with a presenter doing the data work and calling back into this activity. onCreate
 * builds the list, then the presenter, then the click listeners, then requests data using the id
 * from the intent extras. The presenter answers through the view methods: header data, the package
 * list, empty state, withheld buttons, loading and errors. Adapter row taps and not-found dialog
 * buttons open other activities or close this one. Order matters: every presenter call uses a safe
 * call, so a call made before setupPresenter is silently dropped.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ChildPackageView
import com.tornerex.s2acrossdock.presentation.adapter.ChildPackageAdapter
import com.tornerex.s2acrossdock.presentation.presenter.ChildPackagePresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.ShipmentNotFoundDialog
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_child_package.*

/**
 * ChildPackageActivity
 *
 * @description Class for shipments with sub packages
 */
class ChildPackageActivity : MenuActivity(), ChildPackageView,
    ChildPackageAdapter.ChildPackageViewHolderListener,
    ShipmentNotFoundDialog.ShipmentNotFoundDialogListener {

    // Built in setupChildPackagesList with an empty list, so the presenter's later updatePackages
    // calls replace its contents.
    private var mChildPackageAdapter: ChildPackageAdapter? = null
    // Stays null until setupPresenter runs; listeners and onGetShipmentData go through ?. and do
    // nothing while it is null.
    private var mPresenter: ChildPackagePresenterImpl? = null

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun getParentLayoutId(): Int = R.layout.activity_child_package

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turning off the drawer indicator lets the up arrow from the next line show instead;
        // tapping it finishes the activity through the toolbar listener below.
        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //setup child package list
        setupChildPackagesList()
        //setup the presenter
        setupPresenter()
        //setup buttons listeners
        setupListeners()
        //retrieve and display data
        onGetShipmentData()
    }

    // One RetrofitClient, built from the stored tokens and a connectivity interceptor, is shared
    // by both interactors. Each interactor also gets the application context and this activity.
    // mTokenPrefs must already be set, which is why this runs after super.onCreate.
    private fun setupPresenter() {
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        val retrofitClient =
            RetrofitClient(mTokenPrefs, connectivityInterceptor)
        val crossDockShipmentInteractor =
            CrossDockShipmentInteractorImpl(applicationContext, this, retrofitClient)
        val shipmentInteractor =
            ShipmentInteractorImpl(applicationContext, this, retrofitClient)
        mPresenter = ChildPackagePresenterImpl(
            this,
            crossDockShipmentInteractor,
            shipmentInteractor
        )
    }

    /**
     * Setup listeners for buttons
     */
    private fun setupListeners() {
        button_child_package_back.setOnClickListener { finish() }
        button_child_package_tracking_details.setOnClickListener {
            mPresenter?.onTrackingDetailsTapped()
        }
        button_child_package_tag_as_withheld.setOnClickListener {
            // true asks the presenter to tag the shipment as withheld, and false on the untag
            // button asks it to untag; setupWithheldButton shows only one of the two.
            mPresenter?.onTagAsWithheldTapped(true)
        }
        button_child_package_untag_as_withheld.setOnClickListener {
            mPresenter?.onTagAsWithheldTapped(false)
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    // Without extras nothing is requested and the screen stays empty. With extras but no id key,
    // getInt returns 0 and 0 is sent to the presenter.
    override fun onGetShipmentData() {
        intent.extras?.let { bundle ->
            val crossDockShipmentId = bundle.getInt(IntentParamStrings.crossDockShipmentId)
            mPresenter?.onGetCrossDockShipmentData(crossDockShipmentId)
        }
    }

    private fun setupChildPackagesList() {
        mChildPackageAdapter = ChildPackageAdapter(this, arrayListOf())
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view_child_packages.apply {
            layoutManager = linearLayoutManager
            adapter = mChildPackageAdapter
            // False because the number of child packages changes as the presenter delivers data.
            setHasFixedSize(false)
        }
    }

    override fun updateChildPackagesList(packages: List<CrossDockShipmentChildProjection>) {
        mChildPackageAdapter?.updatePackages(packages)
    }

    // Shows the list and hides the empty-state text; setupNoChildPackages does the reverse.
    override fun setupWithChildPackages() {
        recycler_view_child_packages.visibility = View.VISIBLE
        text_view_no_child_packages.visibility = View.GONE
    }

    override fun setupNoChildPackages() {
        recycler_view_child_packages.visibility = View.GONE
        text_view_no_child_packages.visibility = View.VISIBLE
    }

    // Passes the child projection's own id as the tracking id, while onViewButtonTapped passes the
    // id of the shipment nested inside it.
    override fun onTrackButtonTapped(shipmentChildProjection: CrossDockShipmentChildProjection?) {
        val intent = Intent(this, CrossDockTrackingActivity::class.java)
        intent.putExtra(IntentParamStrings.crossDockShipmentTrackingId, shipmentChildProjection?.id)
        startActivity(intent)
    }

    override fun onViewButtonTapped(shipmentChildProjection: CrossDockShipmentChildProjection?) {
        val intent = Intent(this, ShipmentDetailsActivity::class.java)
        intent.putExtra(IntentParamStrings.shipmentId, shipmentChildProjection?.shipment?.id)
        startActivity(intent)
    }

    // true means already withheld, so only the untag button shows; false shows only the tag
    // button.
    override fun setupWithheldButton(withWithheldStatus: Boolean) {
        if (withWithheldStatus) {
            button_child_package_untag_as_withheld.visibility = View.VISIBLE
            button_child_package_tag_as_withheld.visibility = View.GONE
        } else {
            button_child_package_untag_as_withheld.visibility = View.GONE
            button_child_package_tag_as_withheld.visibility = View.VISIBLE
        }
    }

    override fun displayCrossDockShipmentData(crossDockShipmentProjection: CrossDockShipmentProjection) {
        text_view_child_package_cn.text = crossDockShipmentProjection.consignmentId
        text_view_child_package_bbarn.text = crossDockShipmentProjection.bbaRefNo
        // Shows how many sub-shipments the projection holds; three shipments display as "3".
        text_view_child_package_sub_packages.text = crossDockShipmentProjection.shipments?.size.toString()
    }

    override fun onTrackingDetailsButtonTapped(crossDockShipmentProjection: CrossDockShipmentProjection) {
        val intent = Intent(this, CrossDockTrackingActivity::class.java)
        intent.putExtra(IntentParamStrings.crossDockShipmentTrackingId, crossDockShipmentProjection.id)
        startActivity(intent)
    }

    // The not-found dialog's search button keeps this activity on the back stack and opens search.
    // Its dismiss button closes both the dialog and this activity.
    override fun searchShipmentButtonListener(dialog: Dialog) {
        dialog.dismiss()
        val intent = Intent(this, ShipmentSearchActivity::class.java)
        startActivity(intent)
    }

    override fun dismissButtonListener(dialog: Dialog) {
        dialog.dismiss()
        finish()
    }

    override fun showShipmentNotFound() {
        val shipmentNotFoundDialog = ShipmentNotFoundDialog(this, this)
        shipmentNotFoundDialog.showDialog()
    }

    // Only a null title is replaced; an empty title is shown as is. A null or empty message falls
    // back to the generic server error text.
    override fun showChildPackageActivityError(title: String?, message: String?) {
        val errorTitle = title ?: getString(R.string.server_error)
        val errorMessage = if (message.isNullOrEmpty())
            getString(R.string.server_error_msg) else message

        AlertDialogUtil.showWarningDialog(this, errorTitle, errorMessage)
    }

    // Shows the progress layout for true and removes it from layout for false.
    override fun toggleLoadingIndicator(show: Boolean) {
        if (show) {
            linear_layout_child_package_progress.visibility = View.VISIBLE
        } else {
            linear_layout_child_package_progress.visibility = View.GONE
        }
    }

    // status must not be null because of the !!. true picks the tagged text and false the untagged
    // text, shown in a custom layout as a long toast centred vertically.
    override fun showTagAsWithheldSuccess(status: Boolean?) {
        val layout = layoutInflater.inflate(R.layout.custom_toast_success, null)
        val textViewMessage = layout.findViewById<TextView>(R.id.text_view_message)
        val textViewStatus = layout.findViewById<TextView>(R.id.text_view_status)

        textViewMessage.text = if (status!!) getString(R.string.successfully_tagged_as_withheld) else getString(R.string.successfully_untagged_as_withheld)
        textViewStatus.text = getString(R.string.success)

        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }
}
