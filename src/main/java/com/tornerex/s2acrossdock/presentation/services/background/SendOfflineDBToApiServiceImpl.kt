/*
 * Checks the offline scanned-packages database a minute after creation and keeps checking each
 * minute while it is empty. Once it finds saved rows, it hands them to a presenter for upload.
 * onCreate first builds the token prefs, then the presenter, then opens the database and starts
 * the worker thread. The presenter gets this service as its callback for reporting success,
 * clearing uploaded rows or storing upload errors. Each database read, delete and insert here is
 * posted to the same worker thread instead of the caller's thread.
 */
package com.tornerex.s2acrossdock.presentation.services.background

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.widget.Toast

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.offlineDatabase.DbWorkerThread
import com.tornerex.s2acrossdock.data.offlineDatabase.database.ScannedPackagesDataDatabase
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.data.preferences.TokenPrefs
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.domain.ConnectionInteractor
import com.tornerex.s2acrossdock.domain.interactor.CarrierInteractorImpl
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.presentation.presenter.SendOfflineDbDataToApiServicePresenter
import com.tornerex.s2acrossdock.presentation.presenter.SendOfflineDbDataToApiServicePresenterImpl
import com.tornerex.s2acrossdock.util.strings.PrefKeys
import com.tornerex.s2acrossdock.util.strings.ResponseErrorMessages

class SendOfflineDBToApiServiceImpl : Service(), SendOfflineDbDataToApiService,
                                            ConnectionInteractor.ConnectionInteractorListener {

    private var mPrefs: SharedPreferences? = null
    private lateinit var mTokenPrefs: TokenPrefs
    private var mDB: ScannedPackagesDataDatabase? = null
    private var mDbWorkerThread: DbWorkerThread? = null
    private var mPresenter: SendOfflineDbDataToApiServicePresenter? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service if its process is killed, so
        // onCreate runs again and polling restarts.
        return Service.START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        mPrefs = getSharedPreferences(PrefKeys.bba, Context.MODE_PRIVATE)
        if (mPrefs != null) {
            // setupPresenter reads this lateinit field, so it must be assigned before that call.
            mTokenPrefs = TokenPrefs(mPrefs!!)
        }
        setupPresenter()
        initializeUploadingDataToApi()
    }

    private fun setupPresenter() {
        // Basic usings
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        // A single client, holding the token prefs and the connectivity check, is shared by both
        // interactors.
        val retrofitClient = RetrofitClient(mTokenPrefs, connectivityInterceptor)


        // Interactors
        val crossDockShipmentInteractor =
                CrossDockShipmentInteractorImpl(applicationContext, this,
                        retrofitClient)
        val carrierInteractor =
                CarrierInteractorImpl(applicationContext, this,
                        retrofitClient)

        this.mPresenter = SendOfflineDbDataToApiServicePresenterImpl(this,
                crossDockShipmentInteractor, carrierInteractor)
    }

    private fun initializeUploadingDataToApi() {

        mDB = ScannedPackagesDataDatabase.getInstance(this)
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread?.start()

        // Handler() uses the main looper here because onCreate runs on the main thread; posting
        // lets onCreate return before the first check is scheduled.
        Handler().post { uploadDataToServer() }
    }

    // Ends the worker thread once the tasks already posted to it have run.
    override fun onDestroy() {
        mDbWorkerThread?.quitSafely()
        super.onDestroy()
    }

    override fun onTokenExpired() { }

    // Checks the offline DB after a minute; keeps polling while it is empty
    override fun uploadDataToServer() {
        // Every call waits 60000 ms before reading, so an empty table is rechecked about once a
        // minute; a null DAO result ends polling silently.
        Handler().postDelayed({
            mDbWorkerThread?.postTask(Runnable {
                val allSavedScannedPackagesData = mDB?.scannedPackagesDataDao()?.getAll()
                if (allSavedScannedPackagesData != null) {
                    if (!allSavedScannedPackagesData.isEmpty()) {
                        // This branch does not reschedule, so another check happens only if
                        // uploadDataToServer is called again.
                        mPresenter?.confirmOfflineShipmentData(allSavedScannedPackagesData)
                    } else {
                        uploadDataToServer()
                    }
                }
            })
        }, 60000)
    }

    /**
     * Sends the local "data-uploaded" broadcast and then shows a long toast confirming the offline
     * data was sent.
     */
    override fun dataSuccessfullySent() {
        broadcastDoneUploadingData()
        Toast.makeText(applicationContext, getString(R.string.offline_data_sent), Toast.LENGTH_LONG).show()
    }

    /* OFFLINE DATA UPLOADED REMOVAL */
    override fun clearOfflineScannedShipmentsDb() {
        // Runs on the worker thread like the other database tasks and does nothing while mDB is
        // still null.
        mDbWorkerThread?.postTask(Runnable {
            mDB?.scannedPackagesDataDao()?.let {
                it.deleteAll()
            }
        })
    }

    /* ERROR DB SAVING */
    override fun insertScannedPackagesErrorToDB(scannedPackagesError: ScannedPackagesError,
                                           errorResponse: ErrorResponse?) {
        mDbWorkerThread?.postTask(Runnable {
            // Finds stored errors with the same barcode details or consignment number, so a
            // package already recorded is not inserted again.
            val similarDbErrors =
                    mDB?.scannedPackagesErrorDao()
                            ?.searchByConsignmentOrBarcodeDetails(
                                    scannedPackagesError.barcodeDetails,
                                    scannedPackagesError.consignmentNumber)

            if (similarDbErrors == null || similarDbErrors.isEmpty()) {
                // An invalid-request code gets the local invalid-scan message, any other code
                // keeps the server's message, and a null response leaves errorMsg unchanged.
                if (errorResponse != null) {
                    scannedPackagesError.errorMsg =
                            if (errorResponse.code == ResponseErrorMessages.invalidRequest)
                                getString(R.string.invalid_scan_event)
                            else errorResponse.message
                }

                mDbWorkerThread?.postTask(
                        Runnable { mDB?.scannedPackagesErrorDao()?.insert(scannedPackagesError)
                        }
                )
            }
        })
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for this exact action
     * string will get it.
     */
    private fun broadcastDoneUploadingData() {
        val intent = Intent("data-uploaded")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
