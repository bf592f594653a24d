/*
 * Builds a name-to-MAC-address map of bonded Bluetooth devices whose device class equals the
 * printer class constant in DefaultNumbers.
 */
package com.tornerex.s2acrossdock.presentation.services

import android.bluetooth.BluetoothAdapter
import com.tornerex.s2acrossdock.util.nums.DefaultNumbers
import java.util.LinkedHashMap

class BluetoothServiceImpl:BluetoothService {

    /**
     * The adapter is read once, when the service is constructed.
     */
    private val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    override fun getPairedPrinters():LinkedHashMap<String, String> {
        // LinkedHashMap keeps the bonded-set iteration order; two printers with the same name
        // leave only the later address.
        val printerMap = LinkedHashMap<String, String>()

        mBluetoothAdapter.bondedDevices.forEach {
            val bluetoothClass = it.bluetoothClass
            when {
                bluetoothClass.deviceClass == DefaultNumbers.BLUETOOTH_PRINTER_DEVICE_CLASS_NUMBER -> {
                    val deviceName = it.name
                    val deviceMacAddress = it.address

                    printerMap[deviceName] = deviceMacAddress
                }
                else -> {
                    //Skip
                }
            }
        }

        return printerMap
    }
}
