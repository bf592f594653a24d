/*
 * Keeps a named list of printers, a default printer and paper settings in SharedPreferences. The
 * printer list is held as one string: getSavedPrinters decodes it into an ordered map of name to
 * MAC address, add and remove edit that map, and setPrinters encodes the whole map and writes it
 * back. The default printer is stored separately as name and address joined by a delimiter and
 * split again on every read, so it is not tied to the saved list. Paper width and height read as 0
 * when unset.
 */
package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences
import android.text.TextUtils

import com.tornerex.s2acrossdock.data.util.StringListConverter
import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings

import java.util.LinkedHashMap
import com.tornerex.s2acrossdock.util.strings.PrefKeys

class PrinterPrefs(private val mPrefs: SharedPreferences) {
    fun setPrinters(printers: LinkedHashMap<String, String>) {
        // Overwrites the whole stored list, so any printer missing from the map is dropped.
        mPrefs.edit().putString(PrefKeys.printerList, StringListConverter.convertMapToKeyValueString(printers)).apply()
    }

    /**
     * A printer is accepted only if neither its name nor its MAC address is already saved; it
     * returns true when added, and false for a duplicate, in which case nothing is written.
     */
    fun addPrinter(
        printerName: String,
        printerMacAddress: String
    ): Boolean {
        val savedPrinters = getSavedPrinters()
        if (!savedPrinters.containsValue(printerMacAddress) && !savedPrinters.containsKey(printerName)) {
            savedPrinters[printerName] = printerMacAddress
            setPrinters(savedPrinters)
            return true
        }
        return false
    }

    /**
     * Returns false without writing when no saved printer has this name.
     */
    fun removePrinter(printerName: String): Boolean {
        val savedPrinters = getSavedPrinters()
        if (savedPrinters.containsKey(printerName)) {
            savedPrinters.remove(printerName)
            setPrinters(savedPrinters)
            return true
        }
        return false
    }

    fun getMacAddressOfPrinter(printerName: String): String? {
        // Null when no saved printer has this name.
        return getSavedPrinters()[printerName]
    }

    /**
     * Element 0 of the split default value is the name; an empty stored value splits to an empty
     * array, giving "".
     */
    val defaultPrinterName: String
        get() = if (getDefaultPrinterKeyValue().isEmpty()) {
            ""
        } else {
            getDefaultPrinterKeyValue()[0]
        }

    /**
     * Element 1 is the MAC address, so a stored "Dock1" plus delimiter plus "00:11:22:33:44:55"
     * yields "00:11:22:33:44:55".
     */
    val defaultPrinterMacAddress: String
        get() = if (getDefaultPrinterKeyValue().isEmpty()) {
            ""
        } else {
            getDefaultPrinterKeyValue()[1]
        }

    fun clearDefaultPrinter() {
        // Storing "" rather than removing the key still makes both default getters take their
        // empty branch.
        mPrefs.edit().putString(PrefKeys.defaultPrinter, "").apply()
    }

    fun setDefaultPrinter(
        printerName: String,
        printerMacAddress: String?
    ) {
        // Replaces any previous default; the name does not have to be in the saved printer list.
        mPrefs.edit().putString(
            PrefKeys.defaultPrinter,
            printerName + CodeStandardStrings.keyValueDelimiter + printerMacAddress
        ).apply()
    }

    var printWidth: Int
        get() = mPrefs.getInt(PrefKeys.printerPaperWidth, 0)
        set(width) {
            mPrefs.edit().putInt(PrefKeys.printerPaperWidth, width).apply()
        }

    var printHeight: Int
        get() = mPrefs.getInt(PrefKeys.printerPaperHeight, 0)
        set(height) {
            mPrefs.edit().putInt(PrefKeys.printerPaperHeight, height).apply()
        }

    var printUnit: MeasureUnits?
        get() {
            val units = mPrefs.getString(PrefKeys.printerPaperMeasureUnit, "").toString()
            return MeasureUnits.forValue(units)
        }
        set(unit) {
            // A null unit passes null to putString, which SharedPreferences treats as removing the
            // key.
            mPrefs.edit().putString(PrefKeys.printerPaperMeasureUnit, unit?.name).apply()
        }


    fun getSavedPrinters(): LinkedHashMap<String, String> {
        val value = mPrefs.getString(PrefKeys.printerList, "").toString()
        // A missing or empty value yields an empty map without calling the converter; callers such
        // as addPrinter change the returned map and must pass it to setPrinters to persist it.
        return if (value.isEmpty()) LinkedHashMap() else StringListConverter.convertKeyValueStringToMap(value)
    }

    private fun getDefaultPrinterKeyValue(): Array<String> {
        val printerKeyValue = mPrefs.getString(PrefKeys.defaultPrinter, "")
        // TextUtils.split returns an empty array for an empty string, which the default-printer
        // getters check before indexing.
        return TextUtils.split(printerKeyValue, CodeStandardStrings.keyValueDelimiter)
    }
}
