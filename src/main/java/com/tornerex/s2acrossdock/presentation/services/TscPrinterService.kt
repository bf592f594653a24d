/*
 * Contract for connecting to, printing batches of labels on, and disconnecting a TSC label
 * printer.
 */
package com.tornerex.s2acrossdock.presentation.services

interface TscPrinterService {
    fun connectToDefaultPrinter()
    fun printMultipleLabels(labelNames: List<String>, width: Int, height: Int)
    fun disconnectPrinter()
}
