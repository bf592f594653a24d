/*
 * Tests offline scanning. With the active network removed through Robolectric's
 * ConnectivityManager shadow, each scan is stored in the Room ScannedPackagesDataDatabase with a
 * low-connectivity toast instead of being sent. Once the network returns and the main looper is
 * advanced, SendOfflineDBToApiServiceImpl uploads the rows and empties the table, and failures
 * show behind the toolbar error button. Other tests cover a barcode already stored offline and
 * reopening an existing database file. The database singleton is destroyed around each test, and
 * stored() reads rows on a separate thread.
 */
package com.tornerex.s2acrossdock

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.tornerex.s2acrossdock.TestSupport.latestDialogText
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.scan
import com.tornerex.s2acrossdock.TestSupport.latestToastText
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.data.offlineDatabase.database.ScannedPackagesDataDatabase
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.services.background.SendOfflineDBToApiServiceImpl
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfflineScanTest : BackendTest() {
    /**
     * A shadow of this same manager lets the tests remove and restore the active network.
     */
    private val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
    private val connectivity = shadowOf(connectivityManager)

    // The database is a static singleton that outlives each test's application: each test starts
    // with a new one.
    @Before
    fun setUp() {
        ScannedPackagesDataDatabase.destroyInstance()
    }

    @After
    fun tearDown() {
        ScannedPackagesDataDatabase.destroyInstance()
    }

    /** The rows stored offline, read off the main thread as Room requires. */
    private fun stored(): List<Pair<String, String>> {
        var rows = listOf<Pair<String, String>>()
        thread {
            // join() makes the assignment to rows visible to the calling thread once the reader
            // has finished.
            rows = ScannedPackagesDataDatabase.getInstance(app)!!.scannedPackagesDataDao()!!.getAll().map { it.barcodeDetails to it.scanEvent }
        }.join()
        return rows
    }

    private fun scanOffline(scanner: LabelScannerActivity, barcode: String) {
        // The count is taken before scanning so that the wait ends on this scan's toast, not on an
        // earlier one.
        val toasts = ShadowToast.shownToastCount()
        scan(scanner, barcode)
        waitFor { ShadowToast.shownToastCount() > toasts }
        // An offline scan shows the low-connectivity text followed by a space and the
        // pending-instructions text.
        assertEquals(app.getString(R.string.low_connectivity_issue) + " " + app.getString(R.string.instructions_pending),
            latestToastText())
    }

    @Test
    fun offlineScansAreUploadedOnceTheNetworkIsBackAndFailuresListed() {
        val scanner = login()
        // Robolectric records started services without running them, so the test checks that login
        // started the upload service and then runs it by hand with startCommand.
        val started = shadowOf(scanner).nextStartedService
        assertEquals(SendOfflineDBToApiServiceImpl::class.java.name, started.component!!.className)
        Robolectric.buildService(SendOfflineDBToApiServiceImpl::class.java, started).create().startCommand(0, 1)

        // The current network info is saved so it can be restored later to bring the network back.
        val network = connectivityManager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        scanOffline(scanner, "LBL1002A")
        scanOffline(scanner, "CROSSDOCK-MANIFEST=50001")
        scanOffline(scanner, "NO-SUCH-LABEL")
        // A manifest barcode without its number is dropped, and the upload goes on past it.
        scanOffline(scanner, "CROSSDOCK-MANIFEST")
        waitFor { stored().size == 4 }
        // Rows keep scan order and are all INBOUND. The manifest barcode without a number is
        // stored like any other barcode.
        assertEquals(listOf("LBL1002A", "CROSSDOCK-MANIFEST=50001", "NO-SUCH-LABEL", "CROSSDOCK-MANIFEST").map { it to "INBOUND" }, stored())

        connectivity.setActiveNetworkInfo(network)
        val before = backend.scans().size
        // Advancing the main looper by 60 seconds lets time-delayed work on it run, including the
        // upload once the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        val errorButton = scanner.findViewById<View>(R.id.image_button_toolbar_upload_error)
        waitFor { errorButton.visibility == View.VISIBLE }

        // LBL1002A gives shipment 1002, and manifest 50001 gives 1001 to 1005, so six scans are
        // recorded in that order. NO-SUCH-LABEL and the manifest without a number add none.
        assertEquals(listOf("1002", "1001", "1002", "1003", "1004", "1005").map { it to "INBOUND" },
            backend.scans().drop(before).map { it.shipmentId to it.type })
        // The table is empty afterwards, including the rows whose upload failed.
        assertEquals(listOf<Pair<String, String>>(), stored())
        assertEquals(app.getString(R.string.offline_data_sent), ShadowToast.getTextOfLatestToast())
        errorButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's text joins the barcode, its error message and the Dismiss button into one
        // string. Only NO-SUCH-LABEL is listed, not the dropped manifest barcode.
        assertEquals("NO-SUCH-LABEL No shipment found for barcode NO-SUCH-LABEL Dismiss", latestDialogText().trim())
    }

    @Test
    fun aBarcodeAlreadyStoredOfflineWarnsAndIsNotStoredAgain() {
        val scanner = login()
        connectivity.setActiveNetworkInfo(null)
        scanOffline(scanner, "LBL1002A")
        scan(scanner, "LBL1002A")
        // Scanning the same barcode again offline shows the already-scanned warning and leaves a
        // single stored row.
        waitFor { latestDialogText().contains(app.getString(R.string.warning) + " " + app.getString(R.string.shipment_already_scanned)) }
        assertEquals(listOf("LBL1002A" to "INBOUND"), stored())
    }

    @Test
    fun aDatabaseFileAtTheDeclaredSchemaVersionOpensWithItsRows() {
        val scanner = login()
        connectivity.setActiveNetworkInfo(null)
        scanOffline(scanner, "LBL1002A")
        waitFor { stored().size == 1 }
        // The singleton is closed first so that raw SQLite can change the file while Room is not
        // holding it.
        ScannedPackagesDataDatabase.destroyInstance()
        // The file as an earlier install left it, at the version that @Database declares.
        SQLiteDatabase.openDatabase(app.getDatabasePath("scannedPackages.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 1 }
        // Room reopens the file at the same version and keeps its row.
        assertEquals(listOf("LBL1002A" to "INBOUND"), stored())

        // Every stored error that matches the barcode or the consignment number is found.
        var found = listOf<String?>()
        thread {
            val errors = ScannedPackagesDataDatabase.getInstance(app)!!.scannedPackagesErrorDao()!!
            // Two errors are stored for the same barcode, each differing only in its last
            // argument, which the search reads back as errorMsg.
            listOf("first", "second").forEach { errors.insert(ScannedPackagesError(null, "NO-SUCH-LABEL", "INBOUND", null, null, it)) }
            found = errors.searchByConsignmentOrBarcodeDetails("NO-SUCH-LABEL", "CN1001").map { it.errorMsg }
        }.join()
        // Both rows come back, in insertion order.
        assertEquals(listOf("first", "second"), found)
    }
}
