package com.tornerex.s2acrossdock.data.preferences

import android.content.SharedPreferences

import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection

class LastPackageScannedPrefs(private val mPrefs: SharedPreferences) {
    var summary: String?
        get() = mPrefs.getString("lastPackageScanned", "")
        set(parsedResponse) {
            mPrefs.edit().putString("lastPackageScanned", parsedResponse).apply()
        }

    var consignmentNumber: String?
        get() = mPrefs.getString("consignmentNumber", "")
        set(cn) {
            mPrefs.edit().putString("consignmentNumber", cn).apply()
        }

    var bbaReferenceNumber: String?
        get() = mPrefs.getString("bbaReferenceNumber", "")
        set(bbarn) {
            mPrefs.edit().putString("bbaReferenceNumber", bbarn).apply()
        }

    var instruction: String?
        get() = mPrefs.getString("instruction", "")
        set(instr) {
            mPrefs.edit().putString("instruction", instr).apply()
        }

    var manifestNo: String?
        get() = mPrefs.getString("manifestNo", "")
        set(id) {
            mPrefs.edit().putString("manifestNo", id).apply()
        }

    fun clearPreferences() {
        mPrefs.edit().remove("lastPackageScanned").apply()
        mPrefs.edit().remove("consignmentNumber").apply()
        mPrefs.edit().remove("bbaReferenceNumber").apply()
        mPrefs.edit().remove("instruction").apply()
        mPrefs.edit().remove("manifestNo").apply()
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
        scanConfirmation?.scanSummary?.numberOfScannedAndPendingPackages?.let { summary = it }
        scanConfirmation?.instruction?.let { instruction = it }
        decodedShipmentDetailResponse?.bbaReferenceNumber?.let { bbaReferenceNumber = it }
        decodedShipmentDetailResponse?.consignmentNumber?.let { consignmentNumber = it }
    }

    fun getConsignmentNumberWithScanSummary(): String {
        return if (summary.isNullOrEmpty()) {
            "CN: $consignmentNumber"
        } else {
            "CN: $consignmentNumber - $summary"
        }
    }

    fun getBbaReferenceNumberWithScanSummary(): String {
        return if (summary.isNullOrEmpty()) {
            "BBARN: $bbaReferenceNumber"
        } else {
            "BBARN: $bbaReferenceNumber - $summary"
        }
    }

    fun getLastManifestScanned(): String {
        return "MANIFEST NO: $manifestNo"
    }
}
