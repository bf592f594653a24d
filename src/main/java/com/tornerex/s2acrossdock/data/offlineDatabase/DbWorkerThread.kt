package com.tornerex.s2acrossdock.data.offlineDatabase

import android.os.Handler
import android.os.HandlerThread

class DbWorkerThread (threadName: String): HandlerThread(threadName) {

    // getLooper() blocks until the thread's looper is ready, so a task posted right after start() runs.
    private val mWorkerHandler: Handler by lazy { Handler(getLooper()) }

    fun postTask(task: Runnable) {
        mWorkerHandler.post(task)
    }
}
