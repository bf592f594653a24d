/*
 * Numeric defaults shared across the app: paging, starting quantities, permission request codes,
 * inventory sizes and a Bluetooth class value.
 */
package com.tornerex.s2acrossdock.util.nums

object DefaultNumbers {

    val pageSize = 10

    //Codes
    val boxQty = 1
    val itemQty = 1
    val itemValue = 0.0
    val READ_PERMISSION_RESULT = 1
    val WRITE_PERMISSION_RESULT = 2

    //Inventory
    val defaultInventorySize = 50
    val biggerPackagingSize = 1000

    val BLUETOOTH_PRINTER_DEVICE_CLASS_NUMBER = 1664

}
