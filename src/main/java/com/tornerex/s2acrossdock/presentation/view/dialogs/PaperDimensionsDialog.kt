/*
 * Shows a cancelable dialog where the user enters paper height, width and a measure unit, then
 * reports them to a PaperDimensionsListener. The constructor inflates the layout, fills the unit
 * spinner, wires the buttons and spinner, and finally copies any saved PrinterPrefs values into
 * the fields. The chosen unit is tracked in mSelectedPaperUnit through onItemSelected, and the set
 * button reads both text fields, calls the listener once and closes the dialog.
 */
package com.tornerex.s2acrossdock.presentation.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.presentation.adapter.spinnerAdapter.MeasureUnitAdapter
import com.tornerex.s2acrossdock.util.enums.MeasureUnits

class PaperDimensionsDialog(private val mActivity: Activity, private val mPrinterPrefs: PrinterPrefs?, private val mListener: PaperDimensionsListener):
    AdapterView.OnItemSelectedListener {

    private var mDialog = Dialog(mActivity)
    private val mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_paper_dimensions, null)

    private var mPaperMeasureUnit = mDialogView.findViewById<Spinner>(R.id.spinner_item_measure)
    private lateinit var mMeasureUnitAdapter: MeasureUnitAdapter
    /**
     * Stays null until the spinner reports a selection and is passed on as it is, so the listener
     * can receive a null unit.
     */
    private var mSelectedPaperUnit: MeasureUnits? = null

    private var mPaperHeight = mDialogView.findViewById<EditText>(R.id.edit_text_dialog_paper_height) as TextView
    private var mPaperWidth = mDialogView.findViewById<EditText>(R.id.edit_text_dialog_paper_width) as TextView

    init{
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(true)
        mDialog.setContentView(mDialogView)
        // Order matters: the adapter must exist before loadSavedDimensions looks up the saved
        // unit's position, and the spinner listener is attached before that saved selection is
        // made.
        setupMeasureUnit()
        setupListeners()
        loadSavedDimensions()
    }

    private fun setupMeasureUnit(){
        val measureUnits = MeasureUnits.allUnits
        measureUnits?.let { units ->
            mMeasureUnitAdapter = MeasureUnitAdapter(mActivity, units)
            mPaperMeasureUnit.adapter = mMeasureUnitAdapter
        }
    }

    private fun loadSavedDimensions(){
        // With null prefs the fields keep whatever the layout shows.
        if (mPrinterPrefs != null){
            //Display Paper Height:
            mPaperHeight.text = mPrinterPrefs.printHeight.toString()
            //Display Paper Width:
            mPaperWidth.text = mPrinterPrefs.printWidth.toString()

            //Select saved measure unit
            mPrinterPrefs.printUnit?.let {
                // Selects the saved unit by its adapter position without animation.
                mPaperMeasureUnit.setSelection(mMeasureUnitAdapter.getPosition(it), false)
            }
        }
    }

    private fun setupListeners(){
        mDialogView.findViewById<Button>(R.id.button_dialog_set_paper_dimensions).setOnClickListener {
            // A blank field is sent as 0, so an empty height and a width of "210" give
            // setPaperDimensions(0, 210, unit).
            val height = if (mPaperHeight.text.toString().isNotEmpty()) mPaperHeight.text.toString().toInt() else 0
            val width = if (mPaperWidth.text.toString().isNotEmpty()) mPaperWidth.text.toString().toInt() else 0
            mListener.setPaperDimensions(height, width, mSelectedPaperUnit)
            // Dismissed only after the listener has been called; the cancel button closes the
            // dialog without calling it.
            mDialog.dismiss()
        }

        mPaperMeasureUnit.onItemSelectedListener = this

        mDialogView.findViewById<Button>(R.id.button_dialog_set_paper_dimensions_cancel).setOnClickListener {
            mDialog.dismiss()
        }
    }

    fun showDialog(){
        mDialog.show()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mSelectedPaperUnit = mMeasureUnitAdapter.getItem(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    interface PaperDimensionsListener{
        fun setPaperDimensions(height: Int, width: Int, selectedPaperUnit: MeasureUnits?)
    }
}
