/*
 * Implements the view side of the printer settings screen on top of MenuActivity's toolbar and
 * drawer. Button taps go to PrinterSettingsPresenterImpl, which calls back into the
 * PrinterSettingsView methods here to open dialogs, report results or refresh the list.
 * AddPrinterDialog and PaperDimensionsDialog receive this activity as their listener, and their
 * results return through addPrinterWithKey and setPaperDimensions to the presenter. The
 * saved-printer list and a "no printers" text swap visibility depending on how many printers are
 * stored. In onCreate, mPrinterPrefs must be assigned before the presenter is built, because the
 * presenter receives it.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.presentation.activity.view.PrinterSettingsView
import com.tornerex.s2acrossdock.presentation.adapter.PrinterSettingsAdapter
import com.tornerex.s2acrossdock.presentation.presenter.PrinterSettingsPresenter
import com.tornerex.s2acrossdock.presentation.presenter.PrinterSettingsPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.AddPrinterDialog
import com.tornerex.s2acrossdock.presentation.view.dialogs.PaperDimensionsDialog
import com.tornerex.s2acrossdock.util.enums.MeasureUnits

class PrinterSettingsActivity: MenuActivity(), PrinterSettingsView, AddPrinterDialog.AddNewPrinterDialogListener,
    PaperDimensionsDialog.PaperDimensionsListener, PrinterSettingsAdapter.PrinterSettingsAdapterListener {

    private lateinit var mPresenter: PrinterSettingsPresenter
    private lateinit var mPrinterAdapter: PrinterSettingsAdapter//Recycler view list adapter

    override fun getParentLayoutId(): Int = R.layout.activity_printer_settings

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        // MenuActivity.onCreate inflates the layout and builds mDrawer, both of which the
        // following lines depend on.
        super.onCreate(savedInstanceState)

        //Set mPrinterPrefs var
        mPrinterPrefs = PrinterPrefs(mPrefs)

        //Replace drawer indicator with back arrow
        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        // Together with the disabled drawer indicator, this shows a back arrow, and the navigation
        // listener in setupListeners maps that arrow to finish().
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //Prepare saved printers list
        setupPrintersList(mPrefs)

        //Setup buttons listeners
        setupListeners()

        //Init presenter
        setupPresenter()

        //Check if there are printers saved
        checkIfThereArePrintersSaved()

    }

    private fun setupListeners() {
        findViewById<Button>(R.id.button_printer_settings_add_new_printer).setOnClickListener {
            mPresenter.onAddPrinter()
        }

        findViewById<Button>(R.id.button_printer_settings_paper_dimensions).setOnClickListener {
            mPresenter.onPaperDimensionsTapped()
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupPresenter() {
        // The presenter gets the mPrinterPrefs assigned in onCreate, so this must run after that
        // assignment.
        mPresenter = PrinterSettingsPresenterImpl(this, mPrinterPrefs)
    }

    private fun setupPrintersList(prefs: SharedPreferences) {
        // The adapter wraps its own PrinterPrefs over the same SharedPreferences and reports item
        // events back through this activity as its listener.
        mPrinterAdapter = PrinterSettingsAdapter(PrinterPrefs(prefs), this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerViewPrinters = findViewById<RecyclerView>(R.id.recycler_view_printers)
        recyclerViewPrinters.layoutManager = linearLayoutManager
        recyclerViewPrinters.adapter = mPrinterAdapter
        // The list size changes as printers are added, so a fixed size is not assumed.
        recyclerViewPrinters.setHasFixedSize(false)
        recyclerViewPrinters.isNestedScrollingEnabled = false
    }

    private fun checkIfThereArePrintersSaved() {
        // If mPrinterPrefs is null, the comparison is false, so the list is shown rather than the
        // empty text; only a size of exactly 0 shows the text.
        if (mPrinterPrefs?.getSavedPrinters()?.size == 0) {
            findViewById<TextView>(R.id.text_view_no_printers).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view_printers).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.text_view_no_printers).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_view_printers).visibility = View.VISIBLE
        }
    }

    //PRINTER SETTINGS VIEW
    override fun checkIfThereArePrinterSaved() {
        // Lets the presenter request the same empty-state check that onCreate runs.
        checkIfThereArePrintersSaved()
    }

    override fun showAddPrintersAlert(printerKeys: List<String>) {
        // The dialog offers printerKeys, and the chosen key comes back through addPrinterWithKey.
        val addPrinterDialog = AddPrinterDialog(this, printerKeys, this)
        addPrinterDialog.showDialog()
    }

    override fun showNoPairedPrintersAlert() {
        val warn = getString(R.string.warning)
        val message = getString(R.string.alert_no_paired_printers)
        AlertDialogUtil.showWarningDialog(this, warn, message)
    }

    override fun addPrinterWithKey(printerKey: String) {
        // Called by AddPrinterDialog. The presenter decides whether to answer with
        // showAddPrinterSuccess or showPrinterAlreadySaved.
        mPresenter.onAddPrinterWithKey(printerKey)
    }

    override fun showAddPrinterSuccess() {
        val success = getString(R.string.success)
        val message = getString(R.string.alert_printer_add_success)
        AlertDialogUtil.showSuccessDialog(this, success, message)
    }

    override fun showPrinterAlreadySaved() {
        val printerAlreadySavedHeader = getString(R.string.printer_already_saved_header)
        val printerAlreadySavedMessage = getString(R.string.printer_already_saved_message)
        AlertDialogUtil.showNotifDialog(this, printerAlreadySavedHeader, printerAlreadySavedMessage)
    }

    override fun refreshPrinterList() {
        // The adapter reloads first, so the empty-state check that follows sees the updated saved
        // printers.
        mPrinterAdapter.refreshPrinterList()
        checkIfThereArePrintersSaved()
    }

    override fun showLabelPaperDimensions() {
        // The dialog gets mPrinterPrefs and this activity as listener, and its values come back
        // through setPaperDimensions.
        val paperDimensionsDialog = PaperDimensionsDialog(this, mPrinterPrefs, this)
        paperDimensionsDialog.showDialog()
    }

    override fun setPaperDimensions(height: Int, width: Int, selectedPaperUnit: MeasureUnits?) {
        // Height, width and a possibly null unit are passed to the presenter unchanged;
        // showPaperDimensionSaved is the success callback.
        mPresenter.setPaperDimensions(height, width, selectedPaperUnit)
    }

    override fun showPaperDimensionSaved() {
        val success = getString(R.string.success)
        val message = getString(R.string.alert_paper_dimension_saved)
        AlertDialogUtil.showSuccessDialog(this, success, message)
    }
}
