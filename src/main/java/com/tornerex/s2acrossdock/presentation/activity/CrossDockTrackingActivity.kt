/*
 * Shows tracking details for one cross-dock shipment, taking the tracking id from the launching
 * intent. onCreate prepares the toolbar, the five-stage progress bar, the milestone list and the
 * close actions. It then builds a connectivity interceptor, a Retrofit client, an interactor and a
 * presenter, and asks the presenter for the data. Results come back through the view methods,
 * which fill the text rows, the progress bar and the list, or show an error or not-found dialog.
 * The not-found dialog reports back through its listener methods, which either close this screen
 * or open shipment search.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.tornerex.s2acrossdock.presentation.activity.view.CrossDockTrackingView
import com.tornerex.s2acrossdock.presentation.adapter.MilestoneAdapter
import com.tornerex.s2acrossdock.presentation.presenter.CrossDockTrackingPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.ShipmentNotFoundDialog
import com.kofigyan.stateprogressbar.StateProgressBar
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_cross_dock_tracking.*

class CrossDockTrackingActivity : MenuActivity(),
        CrossDockTrackingView,
        ShipmentNotFoundDialog.ShipmentNotFoundDialogListener{

    // Starts with an empty list in setupMilestonesList and is filled later by updateMilestones, so
    // it stays null until onCreate has run that setup.
    private var mMilestoneAdapter : MilestoneAdapter?= null
    // Built in setupPresenter, which is the last setup step in onCreate.
    private var mPresenter : CrossDockTrackingPresenterImpl?=null

    override fun getToolbar(): Toolbar = toolbar

    override fun getParentLayoutId(): Int {
        return R.layout.activity_cross_dock_tracking
    }

    // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
    override fun toggleLoadingIndicator(show: Boolean) {
        if (show) {
            linear_layout_cross_dock_tracking_progress.visibility = View.VISIBLE
        } else {
            linear_layout_cross_dock_tracking_progress.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turns off the drawer indicator from MenuActivity so the toolbar can show an up arrow on
        // this screen.
        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupProgressbar()
        setupMilestonesList()
        setupListeners()
        // setupPresenter runs last because it requests data right away. The results are written
        // into the progress bar and adapter prepared by the earlier steps.
        setupPresenter()

    }

    private fun setupPresenter() {
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        val retrofitClient = RetrofitClient(mTokenPrefs, connectivityInterceptor)
        val crossDockShipmentInteractorImpl = CrossDockShipmentInteractorImpl(applicationContext, this, retrofitClient)
        mPresenter = CrossDockTrackingPresenterImpl(this, crossDockShipmentInteractorImpl)

        // With no extras, no request is made and the screen keeps its layout defaults. If extras
        // exist but lack the key, getInt returns 0 and that id is requested.
        val extras = intent.extras
        if (extras != null) {
            val crossDockShipmentTrackingId = extras.getInt(IntentParamStrings.crossDockShipmentTrackingId)
            mPresenter?.getCrossDockShipmentTrackingData(crossDockShipmentTrackingId)
        }
    }

    private fun setupProgressbar() {
        // The labels are given to the progress bar in order, so a tracking status of FOUR
        // highlights the fourth label, outbound.
        val status = arrayOf(getString(R.string.inbound), getString(R.string.sorting), getString(R.string.reconsolidation), getString(R.string.outbound), getString(R.string.dispatched))

        state_progress_bar_cross_dock_tracking.setStateDescriptionData(status)
    }

    private fun setupListeners() {
        // The back button and the toolbar up arrow both just finish this activity.
        button_cross_dock_tracking_back.setOnClickListener { finish() }
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupMilestonesList() {
        mMilestoneAdapter = MilestoneAdapter(ArrayList(0))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view_tracking_milestone.layoutManager = layoutManager
        recycler_view_tracking_milestone.adapter = mMilestoneAdapter
        // The list size changes with the content, so the RecyclerView is not told it has a fixed
        // size.
        recycler_view_tracking_milestone.setHasFixedSize(false)
    }

    // Each row is only made visible when its value is non-null. For example, a null consignmentId
    // with a reference number of "X" shows only the reference row. Both rows show the same
    // numberPackages text.
    override fun displayCrossDockShipmentTrackingData(crossDockTrackingProjection: CrossDockTrackingProjection, numberPackages : String?, trackingStatus: StateProgressBar.StateNumber) {
        val consignmentId = crossDockTrackingProjection.consignmentId

        if (consignmentId != null) {
            text_view_cross_dock_tracking_cn_label.visibility = View.VISIBLE
            text_view_cross_dock_tracking_cn_dash.visibility = View.VISIBLE
            text_view_cross_dock_tracking_cn.text = consignmentId
            text_view_cross_dock_tracking_cn_number_packages.text = numberPackages
        }

        val bbaReferenceNumber = crossDockTrackingProjection.bbaReferenceNumber

        if (bbaReferenceNumber != null) {
            text_view_cross_dock_tracking_bbarn_label.visibility = View.VISIBLE
            text_view_cross_dock_tracking_bbarn_dash.visibility = View.VISIBLE
            text_view_cross_dock_tracking_bbarn.text = bbaReferenceNumber
            text_view_cross_dock_tracking_bbarn_number_packages.text = numberPackages
        }

        val instruction = crossDockTrackingProjection.instruction

        // Null and "" both count as having no standing instructions. Otherwise the instruction is
        // shown and its date text is set to empty.
        if (instruction.isNullOrEmpty()) {
            text_view_no_standing_instructions.visibility = View.VISIBLE
        } else {
            text_view_no_standing_instructions.visibility = View.GONE

            text_view_standing_instructions.visibility = View.VISIBLE
            text_view_standing_instructions_date.visibility = View.VISIBLE

            text_view_standing_instructions.text = instruction
            text_view_standing_instructions_date.text = ""
        }

        state_progress_bar_cross_dock_tracking.currentStateNumber = trackingStatus

        // A null currentCrossDock sets the text to null, which the TextView shows as empty.
        text_view_cross_dock_tracking_warehouse.text = crossDockTrackingProjection.currentCrossDock?.name

        val milestones = crossDockTrackingProjection.milestones

        // When milestones is null, neither the list nor the empty message changes visibility.
        if (milestones != null) {
            if (milestones.isEmpty()) {
                text_view_cross_dock_tracking_no_milestones.visibility = View.VISIBLE
                recycler_view_tracking_milestone.visibility = View.GONE
            } else {
                recycler_view_tracking_milestone.visibility = View.VISIBLE
                text_view_cross_dock_tracking_no_milestones.visibility = View.GONE
                mMilestoneAdapter?.updateMilestones(milestones)
            }
        }
    }

    // A null title or message falls back to the generic server error strings. An empty message
    // also falls back, but an empty title is kept as it is.
    override fun showCrossDockTrackingError(title: String?, message: String?) {
        var dialogTitle = title
        var dialogMessage = message

        if (dialogTitle == null) {
            dialogTitle = getString(R.string.server_error)
        }

        if (dialogMessage == null) {
            dialogMessage = getString(R.string.server_error_msg)
        }

        if (dialogMessage!!.isEmpty()) {
            dialogMessage = getString(R.string.server_error_msg)
        }

        AlertDialogUtil.showWarningDialog(this, dialogTitle!!, dialogMessage!!)
    }

    override fun showShipmentNotFoundDialog() {
        // This activity is passed both as the context and as the listener for the dialog buttons.
        ShipmentNotFoundDialog(this, this).showDialog()
    }

    // Closing the dialog also finishes the activity, so the user leaves the tracking screen.
    override fun dismissButtonListener(dialog: Dialog) {
        dialog.dismiss()
        finish()
    }

    // Search is started on top of this activity without finishing it, so pressing back returns
    // here.
    override fun searchShipmentButtonListener(dialog: Dialog) {
        dialog.dismiss()
        val searchShipmentIntent = Intent(this, ShipmentSearchActivity::class.java)
        startActivity(searchShipmentIntent)
    }

}
