/*
 * Shows a non-cancelable dialog with a title, a message, a yes button and an optional no button.
 * Everything is built and wired in the constructor, so dialogShow only displays it. Yes notifies
 * the listener and then dismisses; no only dismisses.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.tornerex.s2acrossdock.R
import kotlinx.android.synthetic.main.dialog_confirmation.view.*

class ConfirmationDialog(mActivity: Activity,
                         private val mListener : ConfirmationDialogListener,
                         private val mTitle : String,
                         private val mMessage : String,
                         private val mNoCancelButton : Boolean = true) {

    interface ConfirmationDialogListener {
        fun confirmationOkButton()
    }

    private val mDialog: Dialog
    private val mDialogView: View

    init {
        mDialog = Dialog(mActivity)
        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_confirmation, null)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back or outside taps do not close it; only the buttons dismiss it.
        mDialog.setCancelable(false)
        mDialog.setContentView(mDialogView)
        setupUiData()
        setupListener()
    }

    private fun setupUiData() {
        // With the default true the no button is hidden, leaving yes as the only way out.
        if (mNoCancelButton) {
            mDialogView.button_confirmation_dialog_no.visibility = View.GONE
        } else {
            mDialogView.button_confirmation_dialog_no.visibility = View.VISIBLE
        }

        mDialogView.text_view_confirmation_dialog_header.text = mTitle
        mDialogView.text_view_confirmation_dialog_message.text = mMessage
    }

    private fun setupListener() {
        mDialogView.button_confirmation_dialog_yes.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            mListener.confirmationOkButton()
            mDialog.dismiss()
        }

        mDialogView.button_confirmation_dialog_no.setOnClickListener {
            mDialog.dismiss()
        }
    }

    fun dialogShow() {
        mDialog.show()
    }
}
