/*
 * Displays a non-cancelable dialog listing ScannedPackagesError entries in a vertical
 * RecyclerView, closed only through its dismiss button. The constructor sets up the window, wires
 * the button, then builds the list from the errors it was given, and showDialog just shows it.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.presentation.adapter.ScannedShipmentsErrorAdapter

class ScannedShipmentsResultsDialog(private val mActivity: Activity, private val mScannedPackagesErrorList:List<ScannedPackagesError>) {

    private var mAdapter: ScannedShipmentsErrorAdapter? = null

    private val mDialog: Dialog = Dialog(mActivity)
    private val mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_shipment_scann_result, null)

    init{
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches don't close it, so the dismiss button is the only way
        // out.
        mDialog.setCancelable(false)
        mDialog.setContentView(mDialogView)
        setupListener()
        setupShipmentScannedResultsList()
    }

    private fun setupListener() {
        mDialogView.findViewById<Button>(R.id.button_shipment_scan_results_dismiss).setOnClickListener {
            mDialog.dismiss()
        }
    }

    private fun setupShipmentScannedResultsList() {
        mAdapter = ScannedShipmentsErrorAdapter(mScannedPackagesErrorList)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mDialogView.findViewById<RecyclerView>(R.id.recycler_view_dialog_shipments_scanned_results_list).apply {
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            // Lets the RecyclerView change size as the adapter's content changes.
            this.setHasFixedSize(false)
            // The same list given to the adapter's constructor is also handed to
            // updateScannedResults.
            mAdapter?.updateScannedResults(mScannedPackagesErrorList)
        }
    }

    fun showDialog() {
        mDialog.show()
    }
}
