/*
 * Shows a cancelable dialog where the user picks one paired printer key from a spinner and
 * confirms it. The constructor builds the dialog, fills the spinner with the given keys and wires
 * the buttons, so showDialog only has to display it. Spinner selections are recorded in
 * mSelectedKey through the item-selected callback. The add button passes that key, or the first
 * key when none was recorded, to the listener before dismissing.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.adapter.spinnerAdapter.StringListAdapter

class AddPrinterDialog (private val mActivity: Activity,
                       private val mPairedPrinterKeys : List<String>,
                       private val mListener : AddNewPrinterDialogListener) : AdapterView.OnItemSelectedListener {

    private var mDialog: Dialog
    private val mDialogView: View
    private var mPairedPrintersSpinner : Spinner
    /**
     * Null until the spinner reports a selection; read by the add button.
     */
    private var mSelectedKey : String? = null

    interface AddNewPrinterDialogListener {
        fun addPrinterWithKey(printerKey : String)
    }

    init {
        mDialog = Dialog(mActivity)
        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_printer, null)
        mPairedPrintersSpinner = mDialogView.findViewById<Spinner>(R.id.spinner_paired_printers)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(true)
        mDialog.setContentView(mDialogView)
        mPairedPrintersSpinner.adapter = StringListAdapter(mActivity.applicationContext, mPairedPrinterKeys)
        setupListeners(mDialogView)
    }

    fun showDialog() {
        mDialog.show()
    }

    private fun setupListeners(view : View) {
        view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
            mDialog.dismiss()
        }

        view.findViewById<Button>(R.id.button_add_new_printer).setOnClickListener {
            mSelectedKey?.let {
                mListener.addPrinterWithKey(it)
            } ?: run {
                //sending the default selection
                mListener.addPrinterWithKey(mPairedPrinterKeys[0])
            }
            mDialog.dismiss()
        }

        mPairedPrintersSpinner.onItemSelectedListener = this
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter is built from this same list, so position 2 maps to the third key.
        mSelectedKey = mPairedPrinterKeys[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
