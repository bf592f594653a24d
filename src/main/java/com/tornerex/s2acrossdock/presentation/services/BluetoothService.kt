/*
 * Contract for listing paired Bluetooth printers by name and address.
 */
package com.tornerex.s2acrossdock.presentation.services

import java.util.LinkedHashMap

interface BluetoothService {
    fun getPairedPrinters():LinkedHashMap<String, String>
}
