/*
 * Shows a non-cancelable shipment-not-found dialog whose two buttons don't close it themselves but
 * hand the Dialog to a ShipmentNotFoundDialogListener. Whether and when it is dismissed is up to
 * searchShipmentButtonListener or dismissButtonListener.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button

import com.tornerex.s2acrossdock.R

class ShipmentNotFoundDialog(activity: Activity, private val mListener: ShipmentNotFoundDialogListener ){

    private val mDialog = Dialog(activity)
    private val mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_shipment_not_found, null)

    init{
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(false)
        mDialog.setContentView(mDialogView)
        setupListeners()
    }

    private fun setupListeners(){
        mDialogView.findViewById<Button>(R.id.button_warning_dialog_done).setOnClickListener {
            // Passing the dialog lets the listener dismiss it; since setCancelable is false,
            // nothing else in this class closes it.
            mListener.dismissButtonListener(mDialog)
        }
        mDialogView.findViewById<Button>(R.id.button_dialog_search_shipment).setOnClickListener {
            mListener.searchShipmentButtonListener(mDialog)
        }
    }

    fun showDialog(){
        mDialog.show()
    }

    interface ShipmentNotFoundDialogListener{
        fun searchShipmentButtonListener(dialog: Dialog)
        fun dismissButtonListener(dialog: Dialog)
    }
}
