package com.tornerex.s2acrossdock

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.microsoft.appcenter.AppCenter
import com.tornerex.s2acrossdock.presentation.activity.ChildPackageActivity
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import com.tornerex.s2acrossdock.presentation.activity.ManualTaggingAndLabelReprintActivity
import com.tornerex.s2acrossdock.presentation.activity.MenuActivity
import crossdockbackend.CrossDockBackend
import java.net.URL
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Base of the job tests: a fresh stand-in back end for each test, the app pointed at it. */
abstract class BackendTest {
    lateinit var backend: CrossDockBackend
    val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = TestSupport.startBackend()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }
}

/** Shared steps of the job tests: the stand-in back end, the main looper and the screens' chain. */
object TestSupport {
    const val EMAIL = "operator@crossdock.test"
    const val PASSWORD = "Passw0rd!"

    /** A fresh stand-in back end for each test, the app pointed at it (the network check through the JVM's proxy). */
    fun startBackend(): CrossDockBackend {
        val backend = CrossDockBackend.start(0)
        System.setProperty("AUTH_SERVER_URL", backend.url())
        System.setProperty("API_SERVER_URL", backend.url())
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", URL(backend.url()).port.toString())
        AppCenter.setNetworkRequestsAllowed(false)
        return backend
    }

    /** Runs the main looper, where Retrofit delivers its answers, until [condition] holds. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the screen that [from] started, as Android would. */
    fun openNext(from: Activity): Activity {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Logs in through LoginActivity and opens the scanner that it starts. */
    fun login(email: String = EMAIL, password: String = PASSWORD): LabelScannerActivity {
        val login = open(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.edit_text_login_email).text = email
        login.findViewById<TextView>(R.id.edit_text_login_password).text = password
        login.findViewById<View>(R.id.button_login).performClick()
        return openNext(login) as LabelScannerActivity
    }

    /** Presses Scan and hands [barcode] to the scanner as its barcode detector would. */
    fun scan(scanner: LabelScannerActivity, barcode: String) {
        scanner.findViewById<View>(R.id.button_label_scanner_scan).performClick()
        scanner.receiveDetections(detections(barcode))
    }

    /** A camera frame in which the barcode detector found [barcode]. */
    fun detections(barcode: String): Detector.Detections<Barcode> {
        val barcodes = SparseArray<Barcode>()
        barcodes.put(0, Barcode().apply { displayValue = barcode; rawValue = barcode })
        return Detector.Detections(barcodes, Frame.Metadata(), true)
    }

    /** Scans three unknown barcodes on [scanner], by default a new login's: the third failure opens manual tagging, which this opens. */
    fun openManualTagging(scanner: LabelScannerActivity = login()): ManualTaggingAndLabelReprintActivity {
        repeat(3) {
            val shown = ShadowDialog.getShownDialogs().size
            scan(scanner, "NO-SUCH-LABEL")
            if (it < 2) waitFor { ShadowDialog.getShownDialogs().size > shown }
        }
        return openNext(scanner) as ManualTaggingAndLabelReprintActivity
    }

    /** Opens [activity]'s drawer (without the animation, which never settles here) and clicks the item named [name]. */
    fun clickDrawerItem(activity: MenuActivity, name: String) {
        activity.mDrawer.drawerLayout.openDrawer(Gravity.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        val items = activity.mDrawer.recyclerView
        (0 until items.childCount).map { items.getChildAt(it) }.first { textOf(it).trim() == name }.performClick()
    }

    /** Logs in, searches [reference] on Shipment Search (opened from the drawer) and opens the child packages of the row found. */
    fun openChildPackages(reference: String): ChildPackageActivity {
        val scanner = login()
        clickDrawerItem(scanner, "Shipment Search")
        val search = openNext(scanner)
        waitFor { references(search).isNotEmpty() }
        search(search, reference)
        waitFor { references(search) == listOf(reference) }
        search.findViewById<RecyclerView>(R.id.recycler_view_historical_scans).getChildAt(0).performClick()
        return openNext(search) as ChildPackageActivity
    }

    /** Searches [text] on Shipment Search or Historical Scans. */
    fun search(screen: Activity, text: String) {
        screen.findViewById<TextView>(R.id.edit_text_shipment_search).text = text
        screen.findViewById<View>(R.id.button_historical_scan_search).performClick()
    }

    /** The BBA reference numbers of the rows that Shipment Search or Historical Scans shows, top to bottom. */
    fun references(screen: Activity): List<String> {
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view_historical_scans)
        return (0 until rows.childCount).map { Regex("BBARN: (\\w+)").find(textOf(rows.getChildAt(it)))!!.groupValues[1] }
    }

    /**
     * On Shipment Search or Historical Scans, searches CN10, which is in the consignment numbers of
     * the packages of every cross-dock shipment but XBBA007: the first page shows [firstPage], Next
     * shows [secondPage], and after the same search again page 2 shows it too.
     */
    fun pageThroughTheSearchForCN10(screen: Activity, firstPage: List<String>, secondPage: List<String>) {
        waitFor { references(screen).isNotEmpty() }
        search(screen, "CN10")
        waitFor { references(screen) == firstPage }
        screen.findViewById<View>(R.id.imbutton_next).performClick()
        waitFor { references(screen) == secondPage }

        search(screen, "CN10")
        waitFor { references(screen).size == firstPage.size }
        tapPageNumber(screen, "2")
        waitFor { references(screen) == secondPage }
    }

    /** Taps the page number [number] of the screen's PaginationView. */
    fun tapPageNumber(screen: Activity, number: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val pages = screen.findViewById<RecyclerView>(R.id.recycler_view_pagination)
        (0 until pages.childCount).map { pages.getChildAt(it) as TextView }.first { it.text == number }.performClick()
    }

    /** Taps the toolbar's settings button, then the pop-up menu's item [title]; opens the screen that it starts. */
    fun openFromSettingsMenu(from: Activity, title: String): Activity {
        from.findViewById<View>(R.id.image_button_toolbar_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val items = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val position = (0 until items.count).first { (items.getItemAtPosition(it) as MenuItem).title == title }
        items.performItemClick(null, position, items.getItemIdAtPosition(position))
        return openNext(from)
    }

    /** All the texts that [view] shows. */
    fun textOf(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { textOf(view.getChildAt(it)) }
        else -> ""
    }

    /** The texts of the latest toast, which the app builds from its own layout. */
    fun latestToastText(): String = ShadowToast.getLatestToast()?.view?.let { textOf(it) } ?: ""

    fun latestDialogText(): String = ShadowDialog.getLatestDialog()?.window?.decorView?.let { textOf(it) } ?: ""
}
