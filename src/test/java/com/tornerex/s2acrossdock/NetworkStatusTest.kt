package com.tornerex.s2acrossdock

import android.content.Context
import android.net.ConnectivityManager
import com.tornerex.s2acrossdock.TestSupport.login
import com.tornerex.s2acrossdock.TestSupport.waitFor
import com.tornerex.s2acrossdock.presentation.services.NetworkStatusServiceImpl
import crossdockbackend.CrossDockBackend
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Nothing in the app listens to the check yet, so a test object hears it; the service runs on an activity of the app. */
@RunWith(RobolectricTestRunner::class)
class NetworkStatusTest {
    private lateinit var backend: CrossDockBackend
    private val heard = mutableListOf<String>()
    private val listener = object : NetworkStatusServiceImpl.NetworkStatusListener {
        override fun connecting() { heard.add("connecting") }
        override fun connectionFailed() { heard.add("failed") }
        override fun connected() { heard.add("connected") }
    }

    @Before
    fun setUp() {
        backend = TestSupport.startBackend()
        // The check's own address is reached through the JVM's proxy setting: the stand-in answers it.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", URL(backend.url()).port.toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        backend.stop()
    }

    @Test
    fun checkReportsConnected() {
        NetworkStatusServiceImpl(login(), listener).checkNetworkConnection()
        waitFor { heard.isNotEmpty() }
        assertEquals(listOf("connected"), heard)
    }

    @Test
    fun checkWithoutNetworkReportsFailed() {
        val scanner = login()
        shadowOf(scanner.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        NetworkStatusServiceImpl(scanner, listener).checkNetworkConnection()
        waitFor { heard.isNotEmpty() }
        assertEquals(listOf("failed"), heard)
    }
}
