/*
 * Persists details of the most recently scanned manifest and package in SharedPreferences and
 * turns them into display labels. The two setup methods copy only non-null values into the five
 * string properties, and each property has its own key. The label getters read those properties
 * back on every call. Because a null input leaves the earlier value in place, fields from
 * different scans can mix unless clearPreferences runs first; after clearing, every getter yields
 * the empty default.
 */
package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.util.strings.PrefKeys

class LastPackageScannedPrefs(private val mPrefs: SharedPreferences) {
    /**
     * Holds the scanned/pending package count text; reads give "" when nothing is stored under the
     * key.
     */
    var summary: String?
        get() = mPrefs.getString(PrefKeys.scanSummary, "")
        set(value) {
            mPrefs.edit().putString(PrefKeys.scanSummary, value).apply()
        }

    var consignmentNumber: String?
        get() = mPrefs.getString(PrefKeys.consignmentNumber, "")
        set(value) {
            mPrefs.edit().putString(PrefKeys.consignmentNumber, value).apply()
        }

    var bbaReferenceNumber: String?
        get() = mPrefs.getString(PrefKeys.bbaReferenceNumber, "")
        set(value) {
            mPrefs.edit().putString(PrefKeys.bbaReferenceNumber, value).apply()
        }

    var instruction: String?
        get() = mPrefs.getString(PrefKeys.instruction, "")
        set(value) {
            mPrefs.edit().putString(PrefKeys.instruction, value).apply()
        }

    var manifestNo: String?
        get() = mPrefs.getString(PrefKeys.manifestNo, "")
        set(value) {
            mPrefs.edit().putString(PrefKeys.manifestNo, value).apply()
        }

    /**
     * Each key is removed through its own editor; apply updates the in-memory values at once and
     * writes to disk in the background.
     */
    fun clearPreferences() {
        mPrefs.edit().remove(PrefKeys.scanSummary).apply()
        mPrefs.edit().remove(PrefKeys.consignmentNumber).apply()
        mPrefs.edit().remove(PrefKeys.bbaReferenceNumber).apply()
        mPrefs.edit().remove(PrefKeys.instruction).apply()
        mPrefs.edit().remove(PrefKeys.manifestNo).apply()
    }

    fun setupLastManifestScanned(
        manifest: String?, instructionText: String?
    ) {
        manifest?.let { manifestNo = it }
        instructionText?.let { instruction = it }
    }

    fun setupLastPackageScanned(
        scanConfirmation: ScanConfirmationProjection?,
        decodedShipmentDetailResponse: GetDecodedShipmentDetailResponse?
    ) {
        // The chained safe calls stop at the first null, so a missing scan confirmation or scan
        // summary keeps whatever summary was stored before.
        scanConfirmation?.scanSummary?.numberOfScannedAndPendingPackages?.let { summary = it }
        scanConfirmation?.instruction?.let { instruction = it }
        decodedShipmentDetailResponse?.bbaReferenceNumber?.let { bbaReferenceNumber = it }
        decodedShipmentDetailResponse?.consignmentNumber?.let { consignmentNumber = it }
    }

    fun getConsignmentNumberWithScanSummary(): String {
        // With consignment "ABC123" and summary "3/5" this returns "CN: ABC123 - 3/5"; an empty
        // summary drops the suffix, giving "CN: ABC123".
        return if (summary.isNullOrEmpty()) {
            "CN: $consignmentNumber"
        } else {
            "CN: $consignmentNumber - $summary"
        }
    }

    fun getBbaReferenceNumberWithScanSummary(): String {
        // Same rule as the consignment label, with the BBARN prefix in place of CN.
        return if (summary.isNullOrEmpty()) {
            "BBARN: $bbaReferenceNumber"
        } else {
            "BBARN: $bbaReferenceNumber - $summary"
        }
    }

    fun getLastManifestScanned(): String {
        // An unset manifest reads as "", which produces "MANIFEST NO: ".
        return "MANIFEST NO: $manifestNo"
    }
}
