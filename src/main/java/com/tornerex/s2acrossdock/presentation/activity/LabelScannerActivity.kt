/*
 * Runs the label-scanning screen. Camera frames from a surface view go to a barcode detector whose
 * processor is this activity, and once the user has pressed scan, the first value in a frame is
 * passed to the presenter. Two flags gate detection: isScanStarted is set by the scan button, and
 * isCheckingCode blocks repeat submissions until a presenter callback calls stopScanningIndicator.
 * The presenter reports back through the view methods, which show dialogs or toasts and reset both
 * flags. Shipments saved offline are checked for duplicates and inserted through a database worker
 * thread, and the outcome is shown on the UI thread.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.offlineDatabase.DbWorkerThread
import com.tornerex.s2acrossdock.data.offlineDatabase.database.ScannedPackagesDataDatabase
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData
import com.tornerex.s2acrossdock.data.preferences.LastPackageScannedPrefs
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.data.util.NetworkUtil
import com.tornerex.s2acrossdock.domain.interactor.AuthInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.AuthorizationInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.CarrierInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.presentation.activity.view.LabelScannerView
import com.tornerex.s2acrossdock.presentation.presenter.LabelScannerPresenterImpl
import com.tornerex.s2acrossdock.presentation.services.NetworkStatusServiceImpl
import com.tornerex.s2acrossdock.presentation.services.background.SendOfflineDBToApiServiceImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_label_scanner.*

import java.io.IOException

/**
 * Serves as the screen's view for the presenter, as the camera surface's lifecycle callback, as
 * the detector's frame processor and as the network status listener.
 */
class LabelScannerActivity : MenuActivity(), LabelScannerView, SurfaceHolder.Callback, Detector.Processor<Barcode>,
    NetworkStatusServiceImpl.NetworkStatusListener {

    private lateinit var mPresenter: LabelScannerPresenterImpl
    private lateinit var mBarcodeDetector: BarcodeDetector
    private lateinit var mCameraSource: CameraSource
    /**
     * Written on the detector's thread in receiveDetections and on the UI thread by the indicator
     * methods; volatile makes each write visible to the other thread.
     */
    @Volatile
    private var isCheckingCode = false
    /**
     * Changed only on the UI thread. Detection stays ignored until the scan button sets this flag.
     */
    private var isScanStarted = false
    lateinit var mDbWorkerThread: DbWorkerThread
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. The database callbacks use it to touch views.
     */
    var mUiHandler = Handler()
    /**
     * Nullable, so the database calls below use safe calls and do nothing while it is null.
     */
    var mDb: ScannedPackagesDataDatabase? = null


    override fun getParentLayoutId(): Int {
        return R.layout.activity_label_scanner
    }

    /**
     * Swallowing the back press keeps this screen open. Leaving it goes through the explicit
     * navigation methods instead.
     */
    override fun onBackPressed() {
        //do nothing
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    /**
     * Refreshes the assignment label when the user returns from another activity, because onCreate
     * does not run again.
     */
    override fun onRestart() {
        super.onRestart()
        text_view_scanner_scan_event.text = mUserPrefs.currentScanAssignment
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //azure appcenter
        AppCenter.start(application, "YOUR_APP_CENTER_SECRET",
            Crashes::class.java)

        // Must be assigned before setupPresenter, which passes this object into the presenter's
        // constructor.
        mLastPackageScannedPrefs = LastPackageScannedPrefs(mPrefs)


        // The worker thread is started before anything posts database tasks to it.
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
        mDb = ScannedPackagesDataDatabase.getInstance(this)

        setupPresenter()
        setupCameraView()
        setupListeners()

        text_view_scanner_scan_event.text = mUserPrefs.currentScanAssignment

        displayShipmentData()
        startOfflineDbService()
        // Starts the connectivity check with this activity as listener. Only connectionFailed
        // reacts, with the same toast used for offline saves.
        NetworkStatusServiceImpl(this, this).checkNetworkConnection()
    }

    private fun startOfflineDbService() {
        startService(Intent(this, SendOfflineDBToApiServiceImpl::class.java))
    }

    /**
     * All four interactors share one RetrofitClient, which is built from the token prefs and the
     * connectivity interceptor.
     */
    private fun setupPresenter() {
        val interceptor = ConnectivityInterceptor(applicationContext)
        val retrofitClient = RetrofitClient(mTokenPrefs, interceptor)
        val authInteractor = AuthInteractorImpl(applicationContext, this, retrofitClient)
        val crossDockShipmentInteractor = CrossDockShipmentInteractorImpl(applicationContext, this, retrofitClient)
        val carrierInteractor = CarrierInteractorImpl(applicationContext, this, retrofitClient)
        val authorizationInteractor = AuthorizationInteractorImpl(applicationContext, this, retrofitClient)
        mPresenter = LabelScannerPresenterImpl(this, mTokenPrefs, mUserPrefs, mLastPackageScannedPrefs,
            authInteractor, crossDockShipmentInteractor, carrierInteractor, authorizationInteractor)
        // Defaults to false when the launching intent carries no such extra.
        val isFromLogin = intent.getBooleanExtra(IntentParamStrings.isFromLogin, false)
        mPresenter.onCreate(isFromLogin)
    }

    /**
     * The callback on the holder starts and stops the camera with the surface's lifecycle. The
     * detector accepts every barcode format and sends its results to receiveDetections.
     */
    private fun setupCameraView() {
        surface_view_camera.isFocusableInTouchMode = true
        surface_view_camera.isFocusable = true
        surface_view_camera.requestFocus()
        surface_view_camera.holder.addCallback(this)
        surface_view_camera.holder.setSizeFromLayout()

        mBarcodeDetector = BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build()
        mBarcodeDetector.setProcessor(this)

        mCameraSource = CameraSource.Builder(this, mBarcodeDetector).setAutoFocusEnabled(true).build()
    }

    private fun setupListeners() {

        button_label_scanner_scan.setOnClickListener {
            val intent = Intent(this, ManualTaggingAndLabelReprintActivity::class.java)
            startActivity(intent)
        }

        button_label_scanner_scan.setOnClickListener {
            isScanStarted = true
            button_label_scanner_scan.text = getString(R.string.scanning)
        }

        button_label_scanner_cancel.setOnClickListener {
            // Cancel has an effect only while a scan is armed. It notifies the presenter and
            // disarms both flags.
            if(isScanStarted) {
                mPresenter.onBarcodeScanCanceled()
                stopScanningIndicator()
            }
        }

    }


    override fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun displayShipmentData() {
        // A saved manifest number takes priority. For example, manifestNo "M1" shows the manifest
        // layout even if a consignment number is also stored. When manifestNo is empty and either
        // reference is non-empty, the package layout is shown instead. When all three are empty,
        // neither layout's visibility is changed.
        if(mLastPackageScannedPrefs?.manifestNo != "") {
            layout_last_package_scanned.visibility = View.GONE
            layout_last_manifest_scanned.visibility = View.VISIBLE
            text_view_scanner_manifest.text = mLastPackageScannedPrefs?.getLastManifestScanned()
        }
        else if(mLastPackageScannedPrefs?.bbaReferenceNumber != "" || mLastPackageScannedPrefs?.consignmentNumber != "") {
            layout_last_package_scanned.visibility = View.VISIBLE
            layout_last_manifest_scanned.visibility = View.GONE
            text_view_scanner_cn.text = mLastPackageScannedPrefs?.getConsignmentNumberWithScanSummary()
            text_view_scanner_bbarn.text = mLastPackageScannedPrefs?.getBbaReferenceNumberWithScanSummary()
        }

        // The instruction text is updated on every path.
        text_view_scanner_instruction.text = mLastPackageScannedPrefs?.instruction

    }

    override fun goToManualTagging(bbaRefNo: String?) {
        // Disarms scanning first, so detection starts idle when the user returns here.
        stopScanningIndicator()
        val intent = Intent(this, ManualTaggingAndLabelReprintActivity::class.java)
        // The reference number is attached only when the presenter supplies one.
        if (bbaRefNo != null) {
            intent.putExtra(IntentParamStrings.bbaRefNo, bbaRefNo)
        }
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == resources.getInteger(R.integer.request_code_camera)) {
            // An empty result array means the request was interrupted, and it is handled like a
            // denial: the activity closes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraPreview()
            } else {
                finish()
            }
        }
    }

    override fun connecting() {
        /*do nothing*/
    }

    override fun connected() {
        /*do nothing*/
    }

    override fun connectionFailed() {
        showToastMessage(getString(R.string.low_connectivity_issue), getString(R.string.instructions_pending))
    }

    override fun release() {
        /*do nothing*/
    }

    /**
     * Called on the detector's thread for each processed frame. The frame is skipped when it holds
     * no barcodes, when a code is already being checked, or when scan has not been pressed. Only
     * the first detected barcode's display value is submitted.
     */
    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
        val barcodes = detections.detectedItems
        if (barcodes.size() != 0 && !isCheckingCode && isScanStarted) {
            // Set here, on the detector's thread, so later frames do not submit again before the
            // posted work runs; stopScanningIndicator clears it.
            isCheckingCode = true
            runOnUiThread(Runnable {
                startScanningIndicator()
                mPresenter.onBarcodeScanned(barcodes.valueAt(0).displayValue)
            })
        }
    }

    /**
     * Reached from surfaceCreated and again after the permission is granted. Without permission,
     * it requests it and waits for onRequestPermissionsResult. An IOException from the camera is
     * only logged, which leaves the preview stopped.
     */
    private fun startCameraPreview() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                mCameraSource.start(surface_view_camera.holder)
            } catch (e: IOException) {
                e.message?.let { Log.e("CAMERA SOURCE", it) }
            }

        } else
            requestCameraPermission()
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), resources.getInteger(R.integer.request_code_camera))
    }


    private fun startScanningIndicator() {
        // Sets both flags, so detection stays blocked while the presenter works on the code.
        isScanStarted = true
        isCheckingCode = true
        button_label_scanner_scan.text = getString(R.string.scanning)
    }

    /**
     * Clears both flags and restores the button label. It is the only method shown here that lets
     * the next barcode through again.
     */
    internal fun stopScanningIndicator() {
        isScanStarted = false
        isCheckingCode = false
        button_label_scanner_scan.text = getString(R.string.scan)
    }

    override fun insertScannedShipmentDataInDb(scannedPackagesData: ScannedPackagesData) {
        // Runs on the worker thread. It looks up existing rows with the same barcode details, then
        // moves to the UI thread to report the result.
        var searchRunnable = Runnable {
            //search data if exist already in offline db
            val scannedShipmentDataList: List<ScannedPackagesData>? = mDb?.scannedPackagesDataDao()?.searchByBarcodeDetails(scannedPackagesData.barcodeDetails)

            mUiHandler.post({
                // A non-empty result means the barcode was already stored, so the method warns and
                // inserts nothing. A null DAO result takes the insert branch.
                if (scannedShipmentDataList != null && scannedShipmentDataList.isNotEmpty()) {
                    showLabelScannerErrorMessage(getString(R.string.warning), getString(R.string.shipment_already_scanned))
                    toggleLoadingIndicator(false)
                    stopScanningIndicator()
                }
                else {
                    // The insert is posted back to the worker thread, because Room-style DAO calls
                    // do not belong on the UI thread. The saved-offline toast is shown without
                    // waiting for the insert to finish.
                    mDbWorkerThread.postTask(Runnable {
                        mDb?.scannedPackagesDataDao()?.insert(scannedPackagesData)
                    })
                    toggleLoadingIndicator(false)
                    showShipmentDataSavedOffline()
                    stopScanningIndicator()
                }
            })
        }
        mDbWorkerThread.postTask(searchRunnable)

    }

    override fun checkNetworkStatus(): Boolean {
        return NetworkUtil().isNetworkAvailable(this)
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        linear_layout_scanner_progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLabelScannerErrorMessage(title: String?, message: String?) {
        stopScanningIndicator()
        // Null arguments fall back to the generic server-error strings. Empty strings get the
        // scan-specific defaults below; for example, title "" with message null gives the
        // cannot-scan title with the server-error message.
        var errorTitle = title ?: getString(R.string.server_error)
        var errorMessage = message ?: getString(R.string.server_error_msg)

        if(errorTitle.isEmpty()) {
            errorTitle = getString(R.string.cannot_scan_shipment)
        }
        if(errorMessage.isEmpty()) {
            errorMessage = getString(R.string.shipment_already_scanned)
        }

        AlertDialogUtil.showWarningDialog(this, errorTitle, errorMessage)
    }

    override fun showInvalidRequest() {
        stopScanningIndicator()
        val title = getString(R.string.warning)
        val message = getString(R.string.invalid_scan_event_msg)
        AlertDialogUtil.showWarningDialog(this, title, message)
    }

    override fun showScanConfirmationSuccessful(instructions: String?) {
        stopScanningIndicator()
        val title = getString(R.string.success)
        showToastMessage(title, instructions)
    }

    override fun showManifestSuccessfullyScanned(instructions: String) {
        stopScanningIndicator()
        val title = getString(R.string.success)
        showToastMessage(title, instructions)
    }

    /**
     * Leaves the flags alone, because the cancel listener already calls stopScanningIndicator
     * after notifying the presenter.
     */
    override fun showScanCancelled() {
        val title = getString(R.string.scan_cancelled)
        val instructions = getString(R.string.shipment_scan_cancelled)
        showToastMessage(title, instructions)
    }

    override fun showShipmentDataSavedOffline() {
        val title = getString(R.string.low_connectivity_issue)
        val instructions = getString(R.string.instructions_pending)
        showToastMessage(title, instructions)
    }

    override fun showError412(message: String?) {
        stopScanningIndicator()
        // When the message is null, the dialog points the user to the package instruction.
        val errorMessage = message ?: getString(R.string.please_see_package_instruction)
        val title = getString(R.string.cannot_scan_shipment)
        AlertDialogUtil.showWarningDialog(this, title, errorMessage)
    }

    override fun showCannotGetJobsInManifest() {
        stopScanningIndicator()
        val title = getString(R.string.warning)
        val message = getString(R.string.cannot_get_jogs_in_manifest)
        AlertDialogUtil.showWarningDialog(this, title, message)
    }

    override fun showManifestHasNoShipments() {
        stopScanningIndicator()
        val title = getString(R.string.warning)
        val message = getString(R.string.manifest_shipments_empty)
        AlertDialogUtil.showWarningDialog(this, title, message)
    }

    private fun showToastMessage(status: String?, instructions: String?) {
        val toastInflater = layoutInflater
        // Inflated with a null parent because the view is handed to a Toast, not added to this
        // layout.
        val toastView = toastInflater.inflate(R.layout.custom_toast_success, null)

        //inflate your custom toast from XML  layout
        val textViewMessage = toastView.findViewById<TextView>(R.id.text_view_message)
        val textViewStatus = toastView.findViewById<TextView>(R.id.text_view_status)

        //set message in our custom XML layout
        textViewMessage.text = instructions
        textViewStatus.text = status

        // The status colour is chosen by comparing the status text with resource strings: blue for
        // low connectivity, red for cancelled. Any other status keeps the layout's own colour.
        if (status == getString(R.string.low_connectivity_issue))
            textViewStatus.setTextColor(ContextCompat.getColor(this, R.color.blue))
        else if (status == getString(R.string.scan_cancelled))
            textViewStatus.setTextColor(ContextCompat.getColor(this, R.color.red))

        //create and show the toast
        val toast = Toast(applicationContext)
        // Centred vertically with no offset and shown for the long duration.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = toastView
        toast.show()
    }

    /**
     * Each time the surface is created, the preview restarts, including after surfaceDestroyed has
     * stopped it.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        startCameraPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        /*ignore*/
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Stops the camera but keeps it, so surfaceCreated can start it again. The camera is
        // released only in onDestroy.
        mCameraSource.stop()
    }

    /**
     * Releases the camera source with its barcode detector, and ends the worker thread once the
     * offline inserts already posted to it have run.
     */
    override fun onDestroy() {
        mCameraSource.release()
        mDbWorkerThread.quitSafely()
        super.onDestroy()
    }
}
