/*
 * Shows a non-cancelable dialog listing the child shipments of one cross-dock shipment, each with
 * a checkbox, and sends the checked ones to the listener for label reprint or for marking as
 * scanned. The adapter reports checkbox changes through onChecked, which keeps
 * mSelectedChildShipments up to date. Both action buttons dismiss the dialog and then hand that
 * selection to the listener, each in a different form. Cancel dismisses without notifying anyone.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.presentation.adapter.CrossDockShipmentChildAdapter
import kotlinx.android.synthetic.main.dialog_manual_tagging_and_label_reprint.view.*

class ManualTaggingAndReprintLabelDialog(activity: Activity,
                                         private val mListener : ManualTaggingAndReprintLabelDialogListener,
                                         private val mShipment: CrossDockShipmentProjection) : CrossDockShipmentChildAdapter.CrossDockShipmentChildViewHolderListener {


    interface ManualTaggingAndReprintLabelDialogListener {
        fun dialogOnLabelReprintTapped(childShipmentIds : List<String>)
        fun dialogOnMarkAsScannedTapped(scanConfirmationPayload : List<ScanConfirmationPayload>)
    }

    private val mActivity: Activity = activity
    private val mDialog: Dialog
    private val mDialogView: View
    private var mChildPackagesAdapter: CrossDockShipmentChildAdapter? = null
    // Checked children in the order they were first checked; starts empty, so an action tapped
    // with nothing checked sends an empty list.
    private var mSelectedChildShipments : MutableList<CrossDockShipmentChildProjection> = ArrayList()

    init {
        mDialog = Dialog(activity)
        mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manual_tagging_and_label_reprint, null)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(false)
        mDialog.setContentView(mDialogView)
        setupListener()
        setupCrossDockShipmentChildList()
    }

    private fun setupListener() {
        mDialogView.button_dialog_label_reprint.setOnClickListener {
            mDialog.dismiss()
            // Children whose shipment or its id is null are left out, so the list can be shorter
            // than the selection.
            mListener.dialogOnLabelReprintTapped(mSelectedChildShipments.mapNotNull { it.shipment?.id })
        }

        mDialogView.button_dialog_marked_scanned.setOnClickListener {
            mDialog.dismiss()
            mListener.dialogOnMarkAsScannedTapped(
                mSelectedChildShipments.map {
                    val payload = ScanConfirmationPayload()
                    payload.type = mShipment.shipmentType
                    payload.bbaReferenceNumber = it.bbaReferenceNumber
                    payload.consignmentId = it.consignmentId
                    payload
                }
            )
        }

        mDialogView.button_dialog_manual_tagging_cancelled.setOnClickListener {
            mDialog.dismiss()
        }
    }

    // The contains check keeps a child from being added twice if the adapter reports it checked
    // again; removing an absent child does nothing.
    override fun onChecked(shipment: CrossDockShipmentChildProjection, isChecked: Boolean) {
        //check if key exists, if not then add it
        if (isChecked) {
            if (!mSelectedChildShipments.contains(shipment)) {
                mSelectedChildShipments.add(shipment)
            }
        } else {
            mSelectedChildShipments.remove(shipment)
        }
    }

    private fun setupCrossDockShipmentChildList() {
        // Starts with an empty list and is filled once it is attached to the recycler view.
        mChildPackagesAdapter = CrossDockShipmentChildAdapter(
            this,
            ArrayList(0),
            null
        )
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        mDialogView.recycler_view_dialog_shipments_list.layoutManager = layoutManager
        mDialogView.recycler_view_dialog_shipments_list.adapter = mChildPackagesAdapter
        mDialogView.recycler_view_dialog_shipments_list.setHasFixedSize(false)
        // Loads the parent shipment's children together with its type.
        mChildPackagesAdapter?.updateChildShipmentsList(mShipment.shipments, mShipment.shipmentType)
    }

    fun showDialog() {
        mDialog.show()
    }
}
