/*
 * Text separators, plus the public Downloads folder path with a trailing slash so a label file
 * name can be appended.
 */
package com.tornerex.s2acrossdock.util.strings

import android.os.Environment

object CodeStandardStrings {

    val delimiter = ","
    val delimiterWithSpace = ", "
    val barcodeDelimiter = "\n"
    val itemAlertDelimiter = "\n"
    val keyValueDelimiter = ";"
    val labelStoragePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/"

}
