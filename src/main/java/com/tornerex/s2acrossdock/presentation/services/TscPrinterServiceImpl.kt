/*
 * Drives a TSC Bluetooth label printer through the library's TSCActivity. Each operation runs on
 * its own new thread and reports one PrinterStatus to the listener through TSCPrinterHandler, on
 * the Looper of the thread that built this object. One TSCActivity instance is shared by all
 * threads, so printing works only after a successful connect and otherwise reports that it cannot
 * connect. Connect failures are counted in mReconnectTimes, and the connect thread never retries
 * by itself; a retry happens only when connectToDefaultPrinter is called again.
 */
package com.tornerex.s2acrossdock.presentation.services

import android.os.Handler
import android.os.Message
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs
import com.tornerex.s2acrossdock.util.enums.PrinterStatus
import com.example.tscdll.TSCActivity

class TscPrinterServiceImpl(
    private val mPrinterPrefs: PrinterPrefs,
    mListener: TSCPrinterServiceListener
) : TscPrinterService {

    interface TSCPrinterServiceListener{
        fun onNonDefaultPrinter()
        fun onConnected()
        fun onPrinted()
        fun onDisconnected()
        fun onCannotDisconnect()
        fun onBluetoothTransferError()
        fun onCannotConnectToDefaultPrinter()
        fun onReconnect()
    }

    /**
     * Shared by successive connect threads, and reset to 0 on success or after the fourth straight
     * failure.
     */
    private var mReconnectTimes:Int = 0
    private val mTscConnect: TSCActivity = TSCActivity()
    private val mHandler = TSCPrinterHandler(mListener)
    /**
     * Result string that openport, downloadbmp and closeport are compared against to detect
     * failure.
     */
    private val TSC_CONNECT_FALSE = "-1"

    override fun connectToDefaultPrinter() {
        PrinterConnectThread().start()
    }

    override fun printMultipleLabels(labelNames: List<String>, width: Int, height: Int) {
        MultipleLabelPrintThread(labelNames, width, height).start()
    }

    override fun disconnectPrinter() {
        DisconnectPrinterThread().start()
    }

    private class TSCPrinterHandler(private val mListener: TSCPrinterServiceListener) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The cast expects a PrinterStatus in every message; only the worker threads in this
            // class post here.
            val status: PrinterStatus = msg.obj as PrinterStatus
            when (status) {
                PrinterStatus.NO_DEFAULT_PRINTER -> mListener.onNonDefaultPrinter()
                PrinterStatus.CONNECTED -> mListener.onConnected()
                PrinterStatus.PRINTED -> mListener.onPrinted()
                PrinterStatus.DISCONNECTED -> mListener.onDisconnected()
                PrinterStatus.CANNOT_DISCONNECT -> mListener.onCannotDisconnect()
                PrinterStatus.BLUETOOTH_TRANSFER_ERROR -> mListener.onBluetoothTransferError()
                PrinterStatus.CANNOT_CONNECT_TO_DEFAULT_PRINTER -> mListener.onCannotConnectToDefaultPrinter()
                PrinterStatus.RECONNECTING -> mListener.onReconnect()
                else -> {
                    // Skip
                }
            }
        }
    }

    private inner class PrinterConnectThread : Thread(){
        override fun run() {
            super.run()
            val defaultPrinterMacAddress: String = mPrinterPrefs.defaultPrinterMacAddress
            val message = Message()

            // An empty saved address means no default printer is set, and NO_DEFAULT_PRINTER is
            // reported without touching the port.
            if (defaultPrinterMacAddress.isNotEmpty()) {
                if (!mTscConnect.IsConnected) {
                    if (mTscConnect.openport(defaultPrinterMacAddress) == TSC_CONNECT_FALSE) {
                        mReconnectTimes += 1
                        // Failures 1, 2 and 3 report RECONNECTING; the 4th reports
                        // CANNOT_CONNECT_TO_DEFAULT_PRINTER and resets the count, so the next
                        // attempt starts a new cycle.
                        if (mReconnectTimes <= 3) {
                            message.obj = PrinterStatus.RECONNECTING
                        } else {
                            mReconnectTimes = 0
                            message.obj = PrinterStatus.CANNOT_CONNECT_TO_DEFAULT_PRINTER
                        }
                    } else {
                        mReconnectTimes = 0
                        message.obj = PrinterStatus.CONNECTED
                    }
                } else {
                    // Already connected: report it without reopening the port
                    message.obj = PrinterStatus.CONNECTED
                }
            } else {
                message.obj = PrinterStatus.NO_DEFAULT_PRINTER
            }

            mHandler.sendMessage(message)
        }
    }

    private inner class MultipleLabelPrintThread(private val mLabelNames: List<String>,
                                                 private val mWidth: Int,
                                                 private val mHeight: Int) : Thread(){
        override fun run() {
            super.run()
            val message = Message()

            if (mTscConnect.IsConnected) {
                for (labelName in mLabelNames) {
                    // Every bitmap is downloaded before anything prints, so the first failed
                    // transfer aborts the whole batch with nothing printed.
                    if (mTscConnect.downloadbmp(labelName) == TSC_CONNECT_FALSE) {
                        message.obj = PrinterStatus.BLUETOOTH_TRANSFER_ERROR
                        mHandler.sendMessage(message)
                        return
                    }
                }

                // Width and height come from the caller; the other setup arguments are fixed for
                // every batch.
                mTscConnect.setup(mWidth, mHeight, 2, 10, 0, 0, 0)

                for (label in mLabelNames){
                    // Clearing the buffer before each label makes every printed label carry only
                    // its own bitmap.
                    mTscConnect.clearbuffer()
                    // Places the bitmap downloaded under this name at the label's 0,0 origin.
                    mTscConnect.sendcommand("PUTBMP 0,0,\"$label\"\n")
                    mTscConnect.printlabel(1,1)
                }

                // The final clear leaves the printer buffer empty for the next job.
                mTscConnect.clearbuffer()

                message.obj = PrinterStatus.PRINTED
                mHandler.sendMessage(message)
            } else {
                // When not connected, no connection is attempted here; the listener gets the
                // cannot-connect callback instead.
                message.obj = PrinterStatus.CANNOT_CONNECT_TO_DEFAULT_PRINTER
                mHandler.sendMessage(message)
            }
        }
    }

    private inner class DisconnectPrinterThread : Thread(){
        override fun run() {
            super.run()
            val message = Message()

            // A failure string from closeport reports CANNOT_DISCONNECT; any other result reports
            // DISCONNECTED.
            if (mTscConnect.closeport(700) == TSC_CONNECT_FALSE) {
                message.obj = PrinterStatus.CANNOT_DISCONNECT
            } else {
                message.obj = PrinterStatus.DISCONNECTED
            }
            mHandler.sendMessage(message)
        }
    }
}
