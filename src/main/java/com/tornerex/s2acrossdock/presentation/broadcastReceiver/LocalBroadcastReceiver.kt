/*
 * Forwards every received broadcast to a listener without reading the Intent, so the listener
 * learns only that one arrived.
 */
package com.tornerex.s2acrossdock.presentation.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocalBroadcastReceiver(private val mListener: LocalBroadcastReceiverListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        mListener.onReceived()
    }

    interface LocalBroadcastReceiverListener {
        fun onReceived()
    }
}
