package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences
import android.text.TextUtils

import com.tornerex.s2acrossdock.data.util.StringListConverter
import com.tornerex.s2acrossdock.util.enums.MeasureUnits
import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings

import java.util.LinkedHashMap

class PrinterPrefs(private val mPrefs: SharedPreferences) {
    fun setPrinters(printers: LinkedHashMap<String, String>) {
        mPrefs.edit().putString("printerList", StringListConverter.convertMapToListString(printers)).apply()
    }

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

    fun removePrinter(printerName: String): Boolean {
        val savedPrinters = getSavedPrinters()
        if (savedPrinters.containsKey(printerName)) {
            savedPrinters.remove(printerName)
            setPrinters(savedPrinters)
            return true
        }
        return false
    }

    fun getMacAddressOfPrinters(printerName: String): String? {
        return getSavedPrinters()[printerName]
    }

    val defaultPrinterName: String
        get() = if (getDefaultPrinterKeyValue().isEmpty()) {
            ""
        } else {
            getDefaultPrinterKeyValue()[0]
        }

    val defaultPrinterMacAddress: String
        get() = if (getDefaultPrinterKeyValue().isEmpty()) {
            ""
        } else {
            getDefaultPrinterKeyValue()[1]
        }

    fun clearDefaultPrinter() {
        mPrefs.edit().putString("defaultPrinter", "").apply()
    }

    fun setDefaultPrinter(
        printerName: String,
        printerMacAddress: String?
    ) {
        mPrefs.edit().putString(
            "defaultPrinter",
            printerName + CodeStandardStrings.keyValueDelimiter + printerMacAddress
        ).apply()
    }

    var printWidth: Int
        get() = mPrefs.getInt("printWidth", 0)
        set(width) {
            mPrefs.edit().putInt("printWidth", width).apply()
        }

    var printHeight: Int
        get() = mPrefs.getInt("printHeight", 0)
        set(height) {
            mPrefs.edit().putInt("printHeight", height).apply()
        }

    var printUnit: MeasureUnits?
        get() {
            val units = mPrefs.getString("printMeasureUnit", "").toString()
            return MeasureUnits.forValue(units)
        }
        set(unit) {
            mPrefs.edit().putString("printMeasureUnit", unit?.name).apply()
        }


    fun getSavedPrinters(): LinkedHashMap<String, String> {
        val value = mPrefs.getString("printerList", "").toString()
        lateinit var linkedHashMap: LinkedHashMap<String, String>
        linkedHashMap = if (value.isEmpty()) LinkedHashMap() else StringListConverter.convertKeyValueStringToMap(value)
        return linkedHashMap
    }

    private fun getDefaultPrinterKeyValue(): Array<String> {
        val printerKeyValue = mPrefs.getString("defaultPrinter", "")
        return TextUtils.split(printerKeyValue, CodeStandardStrings.keyValueDelimiter)
    }
}
