/*
 * Forms the shared base for screens that have a toolbar, a side drawer, a settings popup and an
 * upload-error button. Subclasses provide the layout and toolbar, and onCreate wires everything in
 * order: layout, worker thread, database, drawer, popup, listeners and broadcast receiver. The
 * error check runs on the start-up path and again on each "data-uploaded" broadcast. Each time, it
 * reads stored upload errors on the worker thread and shows the toolbar error button only when
 * some exist. onDestroy undoes the receiver registration and stops the worker thread.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.offlineDatabase.DbWorkerThread
import com.tornerex.s2acrossdock.data.offlineDatabase.database.ScannedPackagesDataDatabase
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.presentation.broadcastReceiver.LocalBroadcastReceiver
import com.tornerex.s2acrossdock.presentation.utils.DrawerUtil
import com.tornerex.s2acrossdock.presentation.view.dialogs.ScannedShipmentsResultsDialog
import com.mikepenz.materialdrawer.Drawer

//Abstract class
abstract class MenuActivity: ConnectionActivity(), LocalBroadcastReceiver.LocalBroadcastReceiverListener {

    //TOOLBAR
    abstract fun getToolbar(): Toolbar

    /**
     * Assigned in setupDrawer, so subclasses may use it only after super.onCreate returns, and
     * onKeyDown relies on it too.
     */
    lateinit var mDrawer: Drawer
    private lateinit var mPopupMenu: PopupMenu

    //Provide child activity layout
    abstract fun getParentLayoutId(): Int

    //BroadcastReceiver
    private lateinit var mBroadcastReceiver: LocalBroadcastReceiver

    //Data base
    private lateinit var mDbWorkerThread: DbWorkerThread
    /**
     * When null, checkOfflineRequestErrors yields a null error list, which keeps the error button
     * hidden.
     */
    var mDB: ScannedPackagesDataDatabase? = null
    /**
     * Written on the worker thread and read on the UI thread by the visibility check and the error
     * dialog.
     */
    var mScannedPackagesErrorList: List<ScannedPackagesError>? = null

    //Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, which covers the toolbar buttons
        // used by setListeners, setupPopupMenu and checkOfflineRequestErrors.
        setContentView(getParentLayoutId())
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        // Started before checkOfflineRequestErrors posts its first task to it.
        mDbWorkerThread.start()

        //Get instance of data base
        mDB = ScannedPackagesDataDatabase.getInstance(this)

        //Setup side drawer
        setupDrawer()

        //Set pop up menu
        setupPopupMenu()

        //Set button listeners
        setListeners()

        //Set upload broadcastReceiver
        setupBroadcastReceiver()

        //Check for error while uploading [exec on background]
        checkOfflineRequestErrors()
    }

    private fun setListeners() {
        findViewById<ImageButton>(R.id.image_button_toolbar_settings).setOnClickListener {
            showSettingsMenu()
        }
        findViewById<ImageButton>(R.id.image_button_toolbar_upload_error).setOnClickListener {
            showScannedPackagesErrorDialog()
        }
    }

    private fun setupDrawer() {
        // The toolbar becomes the action bar before the drawer is attached to it, and the title is
        // then hidden.
        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayShowTitleEnabled(false)
        mDrawer = DrawerUtil.getDrawer(this, getToolbar())
    }

    private fun setupBroadcastReceiver() {
        mBroadcastReceiver = LocalBroadcastReceiver(this)
        // Each intent with action "data-uploaded" reaches onReceived, which reruns the error
        // check.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, IntentFilter("data-uploaded"))
    }

    private fun setupPopupMenu() {
        // Anchored to the settings button, so the menu opens next to it when showSettingsMenu is
        // called.
        mPopupMenu = PopupMenu(this, findViewById<ImageButton>(R.id.image_button_toolbar_settings))
        val inflater: MenuInflater = mPopupMenu.menuInflater
        inflater.inflate(R.menu.menut_settings, mPopupMenu.menu)
        mPopupMenu.setOnMenuItemClickListener { menuItemListener(it) }
    }

    private fun showSettingsMenu() {
        mPopupMenu.show()
    }

    private fun menuItemListener(item: MenuItem?): Boolean {

        // A null item or an unknown id gives false, meaning the click was not handled; each known
        // entry opens its activity and returns true.
        return when (item?.itemId) {
            //OPEN PRINTER SETTINGS ACTIVITY
            R.id.printer_settings -> {
                val printerSettingsIntent =
                    Intent(this, PrinterSettingsActivity::class.java)
                startActivity(printerSettingsIntent)
                true
            }

            //OPEN ACCOUNT SETTINGS
            R.id.user_settings -> {
                val settingsIntent = Intent(this, SettingsActivity::class.java)
                startActivity(settingsIntent)
                true
            }

            //OPEN ABOUT ACTIVITY
            R.id.about -> {
                val aboutUsIntent = Intent(this, AboutUsActivity::class.java)
                startActivity(aboutUsIntent)
                true
            }

            else -> false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back first closes an open drawer and only finishes the activity when the drawer is
        // already closed, consuming the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawer.isDrawerOpen) {
                mDrawer.closeDrawer()
            } else {
                this.finish()
            }
            return true
        }
        // Other keys, such as volume, keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onReceived() {
        // Runs from LocalBroadcastReceiver after a "data-uploaded" broadcast, so the button
        // reflects errors left by the latest upload.
        checkOfflineRequestErrors()
    }

    private fun checkOfflineRequestErrors() {
        // The database query runs on mDbWorkerThread, and only the view update is sent back to the
        // UI thread.
        val task = Runnable {
            mScannedPackagesErrorList = mDB?.let { db ->
                db.scannedPackagesErrorDao()?.let { scannedPackagesErrorDao ->
                    scannedPackagesErrorDao.getAll()
                }
            }
            runOnUiThread {
                // Null and empty lists both hide the button; for example, a list of 3 errors makes
                // it VISIBLE.
                if ((mScannedPackagesErrorList != null && mScannedPackagesErrorList!!.size == 0) ||
                    mScannedPackagesErrorList == null) {
                    findViewById<ImageButton>(R.id.image_button_toolbar_upload_error).visibility = View.GONE
                } else {
                    findViewById<ImageButton>(R.id.image_button_toolbar_upload_error).visibility = View.VISIBLE
                }
            }
        }
        mDbWorkerThread.postTask(task)
    }

    //Show the scanned packages that have errors
    private fun showScannedPackagesErrorDialog() {

        // Nothing opens while the list is null; since the button shows only for a non-empty list,
        // a click normally finds data.
        mScannedPackagesErrorList?.let {scannedPackagesErrorList ->
            val scannedShipmentsResultsDialog = ScannedShipmentsResultsDialog(
                this,
                scannedPackagesErrorList
            )
            scannedShipmentsResultsDialog.showDialog()
        }
    }

    override fun onDestroy() {
        // Unregistering stops broadcasts from reaching this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
        // Ends the worker thread once the tasks already posted to it have run.
        mDbWorkerThread.quitSafely()
        super.onDestroy()
    }
}
