/*
 * Lets a user search cross-dock shipments, tick them in a list, and then mark the ticked ones as
 * scanned or reprint their labels over Bluetooth. Tapping a row opens a dialog that does the same
 * for that shipment's child packages. onCreate builds the list, creates a presenter backed by two
 * interactors that share one Retrofit client, and wires the buttons; the presenter then drives the
 * screen through the view callbacks below. The ticked shipments live in mSelectedShipments, which
 * the row checkbox callback fills and which is reset whenever the list is reloaded, tagging
 * succeeds or the presenter clears it. A storage check may start a system permission request
 * instead of answering at once, and onRequestPermissionsResult then resumes printing or
 * reprinting.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Toast

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.ShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ManualTaggingAndLabelReprintView
import com.tornerex.s2acrossdock.presentation.adapter.ManualTaggingPackageAdapter
import com.tornerex.s2acrossdock.presentation.presenter.ManualTaggingAndLabelReprintPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.utils.KeyboardUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.ManualTaggingAndReprintLabelDialog
import com.tornerex.s2acrossdock.util.nums.DefaultNumbers
import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_manual_tagging_and_label_reprint.*

import java.io.File
import java.io.FileOutputStream

/**
 * Acts as the presenter's view, the list rows' listener and the child-package dialog's listener,
 * so all three report back into this one activity.
 */
class ManualTaggingAndLabelReprintActivity: MenuActivity(),
        ManualTaggingAndLabelReprintView,
        ManualTaggingPackageAdapter.ManualTaggingPackageViewHolderListener,
        ManualTaggingAndReprintLabelDialog.ManualTaggingAndReprintLabelDialogListener {

    /**
     * Set only in setupPresenter during onCreate; before that, every mPresenter?. call quietly
     * does nothing.
     */
    private var mPresenter: ManualTaggingAndLabelReprintPresenterImpl?=null

    /**
     * Created with an empty list, so rows appear only once the presenter calls updateShipmentList.
     */
    private var mManualTaggingPackageAdapter : ManualTaggingPackageAdapter?=null

    /**
     * Holds ticked shipments in the order they were ticked, with no duplicates because onChecked
     * guards against them. Resets assign a fresh list rather than clearing this one.
     */
    private var mSelectedShipments : MutableList<CrossDockShipmentProjection> = ArrayList()

    /**
     * Whether the latest reprint is of child labels chosen in the dialog, so that a write-storage
     * grant resumes that reprint and not the checked shipments'.
     */
    private var mIsChildLabelReprint = false

    override fun getParentLayoutId(): Int = R.layout.activity_manual_tagging_and_label_reprint

    override fun getToolbar(): Toolbar = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupPackagesList()

        // The presenter must exist before the intent-driven search below runs, or that search
        // would be dropped by the null-safe call.
        setupPresenter()

        // Buttons are wired only after the presenter exists, so a tap can never reach a null
        // presenter.
        setupListener()

        // A shipment handed on by the scanner is put in the search field and searched at once.
        intent.extras?.getString(IntentParamStrings.bbaRefNo)?.let { bbaRefNo ->
            edit_text_manual_tagging_search.setText(bbaRefNo)
            onSearchShipmentTapped()
        }
    }

    private fun setupListener(){
        button_manual_tagging_mark_as_scanned.setOnClickListener { onManualTaggingButtonTap() }
        button_manual_tagging_reprint_label.setOnClickListener { onLabelReprintTapped() }
        button_historical_scan_search.setOnClickListener { onSearchShipmentTapped() }
    }

    private fun setupPresenter(){

        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)

        val retrofitClient = RetrofitClient(mTokenPrefs,connectivityInterceptor)

        // Both interactors receive this activity and share the same Retrofit client, so they use
        // the same token prefs and connectivity check.
        val crossDockShipmentInteractor = CrossDockShipmentInteractorImpl(applicationContext,this,retrofitClient)

        val shipmentInteractor = ShipmentInteractorImpl(applicationContext,this,retrofitClient)

        val printerPrefs = PrinterPrefs(mPrefs)

        mPresenter = ManualTaggingAndLabelReprintPresenterImpl(this,crossDockShipmentInteractor,shipmentInteractor,printerPrefs)
    }

    /**
     * Builds one payload per ticked shipment, copying its type, reference number and consignment
     * id. For example, three ticked rows give three payloads in tick order. With nothing ticked,
     * it shows a warning and the presenter is never called.
     */
    private fun onManualTaggingButtonTap(){
        if(mSelectedShipments.isEmpty()){
            showNoShipmentsSelected()
        }else{
            val scanConfirmationPayloadList:MutableList<ScanConfirmationPayload> = ArrayList()
            mSelectedShipments.forEach { crossDockShipmentProjection ->
                val scanConfirmationPayload = ScanConfirmationPayload()
                scanConfirmationPayload.type = crossDockShipmentProjection.shipmentType
                scanConfirmationPayload.bbaReferenceNumber = crossDockShipmentProjection.bbaRefNo
                scanConfirmationPayload.consignmentId = crossDockShipmentProjection.consignmentId
                scanConfirmationPayloadList.add(scanConfirmationPayload)
            }

            mPresenter?.onManualTaggingTapped(scanConfirmationPayloadList)
        }
    }

    /**
     * Clearing the flag makes a later write-permission grant replay this path rather than the
     * dialog's child-label reprint.
     */
    private fun onLabelReprintTapped(){
        mIsChildLabelReprint = false
        val shipmentIds: MutableList<Int> = ArrayList()
        // Shipments with a null id are skipped. With three ticked and one id null, two ids are
        // sent; if every id is null, the tap is treated as nothing selected.
        mSelectedShipments.forEach { crossDockShipmentProjection ->
            crossDockShipmentProjection.id?.let {
                shipmentIds.add(it)
            }
        }

        if(shipmentIds.isNotEmpty()){
            val adapter = BluetoothAdapter.getDefaultAdapter()

            // The Bluetooth on/off state is read at tap time and passed along, so the presenter
            // sees the state as of this tap.
            mPresenter?.onLabelReprintTapped(shipmentIds, adapter.isEnabled)
        }else {
            showNoShipmentsSelected()
        }
    }

    /**
     * An empty search field gets an inline error instead of a request. The keyboard is hidden only
     * when a search actually starts.
     */
    private fun onSearchShipmentTapped(){

        val searchKeyword = edit_text_manual_tagging_search.text.toString()

        if(searchKeyword.isNotEmpty()){
            mPresenter?.onShipmentSearchButtonTapped(searchKeyword)

            KeyboardUtil.hideKeyboard(this)
        }else{
            edit_text_manual_tagging_search.error = getString(R.string.bbarn_consignment_no_required)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The indicator is shown before the result is known. The denied branches hide it again.
        toggleLoadingIndicator(true)

        // A read grant goes straight to startPrinting, whereas a write grant replays the whole
        // reprint request.
        if(requestCode == DefaultNumbers.READ_PERMISSION_RESULT){
            // An empty result array counts as a denial here as well.
            if(grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED){
                val adapter = BluetoothAdapter.getDefaultAdapter()

                mPresenter?.startPrinting(adapter.isEnabled)
            }else{
                toggleLoadingIndicator(false)

                showReadWritePermissionError()
            }
        }else if(requestCode == DefaultNumbers.WRITE_PERMISSION_RESULT){
            // A denial, or an empty result from an interrupted request, shows the error. A grant
            // resumes the reprint that asked: the child labels chosen in the dialog from index 0,
            // or the checked shipments.
            if(grantResults.isEmpty() || grantResults.get(0) == PackageManager.PERMISSION_DENIED){
                toggleLoadingIndicator(false)

                showReadWritePermissionError()

            }else if(mIsChildLabelReprint){

                mPresenter?.requestCrossDockShipmentChildLabel(0)

            }else{

                onLabelReprintTapped()

            }
        }
    }

    /**
     * Returns true only when the permission is already held, or always on versions before M, where
     * storage access is granted at install. Otherwise it starts a request and returns false, and
     * the caller must wait for onRequestPermissionsResult with READ_PERMISSION_RESULT.
     */
    override fun isReadStoragePermissionGranted(): Boolean {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), DefaultNumbers.READ_PERMISSION_RESULT)
            }else{
                return true
            }
        }else{
            return true
        }

        return false
    }

    /**
     * Works the same way as the read check, but its request code is WRITE_PERMISSION_RESULT, which
     * leads onRequestPermissionsResult to replay the reprint.
     */
    override fun isWriteStoragePermissionGranted(): Boolean {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), DefaultNumbers.WRITE_PERMISSION_RESULT)
            }else{
                return true
            }
        }else{
            return true
        }

        return false
    }

    override fun saveLabelToFile(label: ByteArray?, filename: String): Boolean {
        // Labels go into one fixed folder, so a new label with the same filename replaces the old
        // one there.
        val path = CodeStandardStrings.labelStoragePath
        val labelFile = File(path,filename)

        if (labelFile.exists()) labelFile.delete()

        // A null label makes label!! throw inside the try, so it returns false like any I/O
        // failure. use closes the stream on every path.
        return try{
            FileOutputStream(labelFile).use { outputStream ->
                outputStream.write(label!!)
                outputStream.flush()
            }
            true
        }catch (e: Exception){
            false
        }
    }


    /**
     * Only the activity's record of ticked shipments is reset; nothing here redraws the rows.
     */
    override fun clearSelectedShipments() {
        mSelectedShipments = ArrayList()
    }

    private fun setupPackagesList(){
        // The activity is passed as the adapter's listener, which routes checkbox changes to
        // onChecked and row taps to onCrossDockShipmentTapped.
        mManualTaggingPackageAdapter = ManualTaggingPackageAdapter(this,ArrayList(0))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        recycler_view_manual_tagging.layoutManager = layoutManager
        recycler_view_manual_tagging.adapter = mManualTaggingPackageAdapter
        // The list size changes with each search, so the RecyclerView is not told it has a fixed
        // size.
        recycler_view_manual_tagging.setHasFixedSize(false)

    }

    /**
     * Shows the list and hides the no-shipments text; setupNoShipments does the reverse.
     */
    override fun setupWithShipments() {
        text_view_manual_tagging_no_shipments.visibility = View.GONE
        recycler_view_manual_tagging.visibility = View.VISIBLE
    }

    override fun setupNoShipments() {
        recycler_view_manual_tagging.visibility = View.GONE
        text_view_manual_tagging_no_shipments.visibility = View.VISIBLE
    }

    /**
     * The old selection and the action bar are dropped before the new rows arrive, since the old
     * selection referred to rows that are no longer shown.
     */
    override fun updateShipmentList(crossDockShipments: List<CrossDockShipmentProjection>, totalPage: Int?, currentPage: Int?) {
        mSelectedShipments = ArrayList()

        linear_layout_manual_tagging_bottom_container.visibility = View.GONE

        mManualTaggingPackageAdapter?.updateShipments(crossDockShipments)
    }

    /**
     * Ticking a shipment that is already held adds nothing, and unticking one that is absent
     * changes nothing. Either way, the action bar is then shown or hidden to match.
     */
    override fun onChecked(shipment: CrossDockShipmentProjection, isChecked: Boolean) {
        if(isChecked){
            if(!mSelectedShipments.contains(shipment))
                mSelectedShipments.add(shipment)
        }else{
            mSelectedShipments.remove(shipment)
        }

        toggleManualTaggingAndPaginationLayouts()
    }

    /**
     * The bar holding the mark-as-scanned and reprint buttons is visible only while at least one
     * shipment is ticked.
     */
    private fun toggleManualTaggingAndPaginationLayouts(){
        if(mSelectedShipments.isNotEmpty()){
            linear_layout_manual_tagging_bottom_container.visibility = View.VISIBLE
        }else{
            linear_layout_manual_tagging_bottom_container.visibility = View.GONE
        }
    }

    override fun onCrossDockShipmentTapped(shipment: CrossDockShipmentProjection) {
        showChildPackagesDialog(shipment)
    }

    /**
     * Hiding the indicator also hides the progress text, so an old printer message cannot reappear
     * the next time the indicator is shown. Showing it leaves the text as it was.
     */
    override fun toggleLoadingIndicator(show: Boolean) {
        if(show){
            linear_layout_manual_tagging_progress.visibility = View.VISIBLE
        }else{
            linear_layout_manual_tagging_progress.visibility = View.GONE

            text_progress_text.visibility = View.GONE
        }
    }

    /**
     * The progress messages from here on share one text line, and each call overwrites the
     * previous message.
     */
    override fun showConnectingToPrinterInProgress() {

        text_progress_text.text = getString(R.string.progress_connecting_to_printer)

        text_progress_text.visibility = View.VISIBLE
    }

    override fun showTransferringLabelsToPrinterInProgress() {

        text_progress_text.text = getString(R.string.progress_transferring_labels)

        text_progress_text.visibility = View.VISIBLE
    }



    override fun showReconnectingToPrinterAlert() {

        text_progress_text.text = getString(R.string.progress_reconnecting_printer)

        text_progress_text.visibility = View.VISIBLE
    }


    /**
     * The flag is set before the presenter call so that any write-permission request it triggers
     * resumes this child-label reprint.
     */
    override fun dialogOnLabelReprintTapped(childShipmentIds: List<String>) {

        if(childShipmentIds.isEmpty()){
            showNoShipmentsSelected()
        }else{
            val adapter = BluetoothAdapter.getDefaultAdapter()

            mIsChildLabelReprint = true
            mPresenter?.onDialogReprintLabelTapped(childShipmentIds,adapter.isEnabled)
        }
    }

    /**
     * The dialog's payloads go straight to the presenter and leave mSelectedShipments untouched.
     */
    override fun dialogOnMarkAsScannedTapped(scanConfirmationPayload: List<ScanConfirmationPayload>) {
        if(scanConfirmationPayload.isEmpty()){
            showNoShipmentsSelected()
        }else{
            mPresenter?.onManualTaggingTapped(scanConfirmationPayload)
        }
    }

    /**
     * A new dialog is built on each tap, with this activity passed for both of its first two
     * arguments.
     */
    override fun showChildPackagesDialog(shipment: CrossDockShipmentProjection) {
        ManualTaggingAndReprintLabelDialog(this,this,shipment).showDialog()
    }

    override fun showNoShipmentsSelected() {
        AlertDialogUtil.showNotifDialog(this,getString(R.string.warning), getString(R.string.no_shipment_selected))
    }

    /**
     * Only the selection is reset here; the shown rows are not reloaded by this method.
     */
    override fun showManualTaggingSuccess(scanConfirmationList: List<ScanConfirmationProjection>) {
        mSelectedShipments = ArrayList()

        AlertDialogUtil.showSuccessDialog(this,getString(R.string.success), getString(R.string.manual_tagging_success_message))
    }

    override fun showPrintSuccess() {
        AlertDialogUtil.showSuccessDialog(this,getString(R.string.success),getString(R.string.alert_print_success))
    }


    override fun showNoDefaultPrinterAlert() {
        AlertDialogUtil.showWarningDialog(this, getString(R.string.warning), getString(R.string.error_no_default_printer))
    }

    override fun showCannotConnectToDefaultPrinter() {
        AlertDialogUtil.showWarningDialog(this, getString(R.string.warning), getString(R.string.error_cannot_connect_to_default))
    }

    override fun showBluetoothTransferError() {
        AlertDialogUtil.showWarningDialog(this, getString(R.string.warning), getString(R.string.error_bluetooth_transfer))
    }

    /**
     * A null title or message falls back to the generic server-error strings, so the dialog always
     * has text to show.
     */
    override fun showManualTaggingAndLabelReprintError(title: String?, message: String?) {

        val errorTitle = title ?: getString(R.string.server_error)
        val errorMessage = message ?: getString(R.string.server_error_msg)

        AlertDialogUtil.showWarningDialog(this, errorTitle, errorMessage)
    }

    override fun showReadWritePermissionError() {
        AlertDialogUtil.showWarningDialog(this,getString(R.string.access_denied),getString(R.string.alert_storage_read_write_permission_denied))
    }

    override fun showBluetoothDisabledError() {
        AlertDialogUtil.showWarningDialog(this, getString(R.string.warning), getString(R.string.bluetooth_disabled))
    }

    override fun showCannotGetShipmentsLabelsError() {
        AlertDialogUtil.showWarningDialog(this,getString(R.string.server_error), getString(R.string.cannot_get_label))
    }

    /**
     * Brief toasts are used for paging notices, so they do not block the screen the way the alert
     * dialogs above do.
     */
    override fun showShowingAllShipmentsToast() {
        Toast.makeText(this, getString(R.string.alert_showing_all_shipments), Toast.LENGTH_SHORT).show()
    }

    override fun showSamePageToast() {
        Toast.makeText(this, getString(R.string.alert_on_same_page), Toast.LENGTH_SHORT).show()
    }


}
