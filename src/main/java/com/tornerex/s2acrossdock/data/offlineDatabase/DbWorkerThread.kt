package com.tornerex.s2acrossdock.data.offlineDatabase

import android.os.Handler
import android.os.HandlerThread

class DbWorkerThread (threadName: String): HandlerThread(threadName) {

    // Guaranteed triggers only after the event loop is ready to process your message.
    override fun onLooperPrepared() {
        super.onLooperPrepared()
        mWorkerHandler = Handler(getLooper())
    }

    private lateinit var mWorkerHandler: Handler

    /**
     * Call only after onLooperPrepared has run; until then the lateinit handler is unset and
     * reading it throws.
     */
    fun postTask(task: Runnable) {
        mWorkerHandler.post(task)
    }
}
