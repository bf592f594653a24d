/*
 * Checks internet reachability on a background thread and reports the result through a Handler.
 * Each checkNetworkConnection call starts a new NetworkConnectThread. The thread first asks
 * ConnectivityManager for an active network, then probes an HTTP endpoint, and posts exactly one
 * ConnectionStatus message. NetworkStatusHandler maps that message to a listener method. The
 * no-argument Handler constructor binds to the Looper of the thread that builds this object, so it
 * must be built on a thread that has one, and the listener runs there.
 */
package com.tornerex.s2acrossdock.presentation.services

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Message
import com.tornerex.s2acrossdock.util.enums.ConnectionStatus
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class NetworkStatusServiceImpl(
    private val mActivity: Activity,
    mListener: NetworkStatusListener
) : NetworkStatusService {

    private val mHandler = NetworkStatusHandler(mListener)

    override fun checkNetworkConnection() {
        NetworkConnectThread().start()
    }

    private class NetworkStatusHandler(private val mListener: NetworkStatusListener) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The cast expects a ConnectionStatus in every message; only NetworkConnectThread
            // posts to this handler.
            val status: ConnectionStatus = msg.obj as ConnectionStatus
            when (status) {
                ConnectionStatus.CONNECTING_TO_NETWORK -> mListener.connecting()
                ConnectionStatus.CONNECTION_FAILED -> mListener.connectionFailed()
                ConnectionStatus.CONNECTION_SUCCESS -> mListener.connected()
                else -> {
                    // Skip
                }
            }
        }
    }
    
    private inner class NetworkConnectThread : Thread(){
        override fun run() {
            super.run()
            val message = Message()

            // Every branch below overwrites this value before sending, so connecting() is never
            // reached from this thread.
            message.obj = ConnectionStatus.CONNECTING_TO_NETWORK

            val connMgr: ConnectivityManager = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo?

            networkInfo = connMgr.activeNetworkInfo
            if(networkInfo != null && networkInfo.isConnectedOrConnecting) {

                try {
                    // Success needs status 204 with an empty body; any other code or a body, such
                    // as a 200 page, counts as failure.
                    val urlc : HttpURLConnection = URL("http://clients3.google.com/generate_204").openConnection() as HttpURLConnection

                    urlc.setRequestProperty("User-Agent", "Android")
                    urlc.setRequestProperty("Connection", "close")
                    // The connect attempt times out after 1500 ms with an IOException, which the
                    // catch below maps to failure.
                    urlc.connectTimeout = 1500
                    urlc.connect()

                    if(urlc.responseCode == 204 && urlc.contentLength == 0){
                        message.obj = ConnectionStatus.CONNECTION_SUCCESS
                    }else{
                        message.obj = ConnectionStatus.CONNECTION_FAILED
                    }
                    urlc.disconnect()
                } catch (e: IOException) {
                    message.obj = ConnectionStatus.CONNECTION_FAILED
                }
            }else{
                message.obj = ConnectionStatus.CONNECTION_FAILED
            }

            mHandler.sendMessage(message)
        }
    }

    interface NetworkStatusListener{
        fun connecting()
        fun connectionFailed()
        fun connected()
    }
}
