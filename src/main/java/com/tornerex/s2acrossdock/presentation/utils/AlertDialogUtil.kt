/*
 * Shows four kinds of custom-layout modal dialogs, each built the same way: inflate a layout, fill
 * its title and message views, create and show an AlertDialog around it, then make the layout's
 * own done button dismiss it. The methods share no state, so each call makes an independent dialog
 * and returns at once without waiting for the user.
 */
package com.tornerex.s2acrossdock.presentation.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tornerex.s2acrossdock.R

/**
 * The methods sit in a companion object so callers use them without an instance; the context
 * passed in has to be one that can host a window, such as an Activity, for show() to succeed.
 */
class AlertDialogUtil {

    companion object {

        /**
         * isShowThankYou only toggles the extra thank-you line; GONE rather than INVISIBLE takes
         * it out of the layout, so it leaves no blank gap when false, which is the default.
         */
        fun showInfoDialog(context: Context, title: String, message: String, isShowThankYou: Boolean = false) {
            // Inflating with a null parent ignores the layout root's own layout params; the
            // builder's setView supplies the container instead.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null)
            val builder = AlertDialog.Builder(context).setView(dialogView)
            val titleTextView = dialogView.findViewById<TextView>(R.id.text_view_info_dialog_title)
            titleTextView.text = title
            val messageTextView = dialogView.findViewById<TextView>(R.id.text_view_info_dialog_message)
            messageTextView.text = message
            val thankYouTextView = dialogView.findViewById<TextView>(R.id.text_view_info_dialog_thank_you)
            thankYouTextView.visibility = if (isShowThankYou) View.VISIBLE else View.GONE
            val alertDialog = builder.create()
            alertDialog.show()

            // The listener is attached after show(), which still works because the button is
            // looked up on the view inflated here, not through the dialog; the builder keeps its
            // default cancelable setting, so the back button also closes the dialog.
            val doneButton = dialogView.findViewById<Button>(R.id.button_info_dialog_done)
            doneButton.setOnClickListener {
                alertDialog.dismiss()
            }
        }

        fun showSuccessDialog(context: Context, header : String, message: String) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_success, null)
            val builder = AlertDialog.Builder(context).setView(dialogView)
            val headerTextView = dialogView.findViewById<TextView>(R.id.text_view_success_dialog_header)
            headerTextView.text = header
            val messageTextView = dialogView.findViewById<TextView>(R.id.text_view_success_dialog_content)
            messageTextView.text = message
            val alertDialog = builder.create()
            alertDialog.show()

            val doneButton = dialogView.findViewById<Button>(R.id.button_success_dialog_done)
            doneButton.setOnClickListener {
                alertDialog.dismiss()
            }
        }

        fun showWarningDialog(context: Context, title: String, message: String) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null)
            val builder = AlertDialog.Builder(context).setView(dialogView)
            val titleTextView = dialogView.findViewById<TextView>(R.id.text_view_warning_dialog_header)
            titleTextView.text = title
            val messageTextView = dialogView.findViewById<TextView>(R.id.text_view_warning_dialog_message)
            messageTextView.text = message
            val alertDialog = builder.create()
            alertDialog.show()

            val doneButton = dialogView.findViewById<Button>(R.id.button_warning_dialog_done)
            doneButton.setOnClickListener {
                alertDialog.dismiss()
            }
        }

        fun showNotifDialog(context: Context, title: String, message: String) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null)
            val builder = AlertDialog.Builder(context).setView(dialogView)
            val titleTextView = dialogView.findViewById<TextView>(R.id.text_view_notif_dialog_header)
            titleTextView.text = title
            val messageTextView = dialogView.findViewById<TextView>(R.id.text_view_notif_dialog_message)
            messageTextView.text = message
            val alertDialog = builder.create()
            alertDialog.show()

            val doneButton = dialogView.findViewById<Button>(R.id.button_notif_dialog_done)
            doneButton.setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }
}
