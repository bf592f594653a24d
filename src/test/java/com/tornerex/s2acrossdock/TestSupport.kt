package com.tornerex.s2acrossdock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.microsoft.appcenter.AppCenter
import com.tornerex.s2acrossdock.presentation.activity.LabelScannerActivity
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import crossdockbackend.CrossDockBackend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the job tests: the stand-in back end, the main looper and the screens' chain. */
object TestSupport {
    const val EMAIL = "operator@crossdock.test"
    const val PASSWORD = "Passw0rd!"

    /** A fresh stand-in back end for each test, the app pointed at it. */
    fun startBackend(): CrossDockBackend {
        val backend = CrossDockBackend.start(0)
        System.setProperty("AUTH_SERVER_URL", backend.url())
        System.setProperty("API_SERVER_URL", backend.url())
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
        val barcodes = SparseArray<Barcode>()
        barcodes.put(0, Barcode().apply { displayValue = barcode; rawValue = barcode })
        scanner.receiveDetections(Detector.Detections(barcodes, Frame.Metadata(), true))
    }

    /** All the texts that [view] shows. */
    fun textOf(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { textOf(view.getChildAt(it)) }
        else -> ""
    }

    fun latestDialogText(): String = ShadowDialog.getLatestDialog()?.window?.decorView?.let { textOf(it) } ?: ""
}
