/*
 * Shows a non-cancelable dialog that edits a reseller id. showDialog writes the current numeric id
 * into the text field, and the set button returns whatever text is there to the listener before
 * closing.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.EditText

import com.tornerex.s2acrossdock.R

class SetResellerIdDialog(private val mActivity: Activity, private val mListener: SetResellerIdDialogListener) {

    private val mDialog: Dialog = Dialog(mActivity)

    private val mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_set_reseller_id, null)

    init {
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(false)
        mDialog.setContentView(mDialogView)
        setupListener()
    }

    private fun setupListener() {
        mDialogView.findViewById<Button>(R.id.button_reseller_id_dialog_cancel).setOnClickListener {
            mDialog.dismiss()
        }

        mDialogView.findViewById<Button>(R.id.button_dialog_set_reseller_id).setOnClickListener {
            // The text is passed unparsed as a String, so an empty or non-numeric entry reaches
            // dialogSetResellerId unchanged.
            val resellerId = mDialogView.findViewById<EditText>(R.id.edit_text_reseller_id).text.toString()
            mListener.dialogSetResellerId(resellerId)
            mDialog.dismiss()
        }
    }

    fun showDialog(resellerId: Int){
        // Overwrites any text left from an earlier showing, since the same view is reused each
        // time.
        mDialogView.findViewById<EditText>(R.id.edit_text_reseller_id).setText(resellerId.toString())
        mDialog.show()
    }

    interface SetResellerIdDialogListener{
        fun dialogSetResellerId(resellerId: String)
    }
}
