/*
 * Holds a shipment child record together with its parent shipment projection and a single scan
 * confirmation, and turns them into display labels for the reference number, the consignment
 * number and the scan status. Like the other models, it is bound from JSON and parcelled, with the
 * Parcel constructor reading fields in the order writeToParcel writes them. Unlike the other
 * flags, scanned is a plain Boolean that defaults to false.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CrossDockShipmentChildProjection() : Parcelable {
    var bbaReferenceNumber: String? = null
    var consignmentId: String? = null
    var delivered: Boolean? = null
    var exceptionStatus: String? = null
    var id: Int? = null
    var scanConfirmation: ScanConfirmation? = null
    var scanned: Boolean = false
    var shelved: Boolean? = null
    var shipment: ShipmentProjection? = null
    var trackingStatus: String? = null
    var shipmentType: String? = null

    constructor(parcel: Parcel) : this() {
        bbaReferenceNumber = parcel.readString()
        consignmentId = parcel.readString()
        delivered = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        exceptionStatus = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        scanConfirmation = parcel.readParcelable(ScanConfirmation::class.java.classLoader)
        // scanned is stored as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true and the field is never null.
        scanned = parcel.readByte() != 0.toByte()
        shelved = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shipment = parcel.readParcelable(ShipmentProjection::class.java.classLoader)
        trackingStatus = parcel.readString()
        shipmentType = parcel.readString()
    }

    /**
     * Appends the scanned-and-pending count from the scan summary when there is one. With
     * reference X1 and a count of 3 the result is "BBARN: X1 - 3". If scanConfirmation, its
     * summary or the count is missing, the result is just "BBARN: X1".
     */
    fun getBbaRefNoWithScanSummary(): String {
        var numberOfScannedAndPendingPackages = scanConfirmation?.scanSummary?.numberOfScannedAndPendingPackages
        return if (numberOfScannedAndPendingPackages == null) {
            "BBARN: " + this.bbaReferenceNumber
        } else {
            "BBARN: " + this.bbaReferenceNumber + " - " + numberOfScannedAndPendingPackages
        }
    }

    /**
     * Follows the same rule as the reference label but uses consignmentId, giving for example "CN:
     * C7 - 3" or "CN: C7".
     */
    fun getConsignmentNoWithScanSummary(): String {
        var numberOfScannedAndPendingPackages = scanConfirmation?.scanSummary?.numberOfScannedAndPendingPackages
        return if (numberOfScannedAndPendingPackages == null) {
            "CN: " + this.consignmentId
        } else {
            "CN: " + this.consignmentId + " - " + numberOfScannedAndPendingPackages
        }
    }

    /**
     * Depends only on scanned: true gives "Scanned", and false, including the default, gives
     * "Pending". delivered and shelved are not checked.
     */
    fun getShipmentStatus(): String {
        return if (scanned) "Scanned" else "Pending"
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbaReferenceNumber)
        parcel.writeString(consignmentId)
        parcel.writeValue(delivered)
        parcel.writeString(exceptionStatus)
        parcel.writeValue(id)
        parcel.writeParcelable(scanConfirmation, flags)
        parcel.writeByte(if (scanned) 1 else 0)
        parcel.writeValue(shelved)
        parcel.writeParcelable(shipment, flags)
        parcel.writeString(trackingStatus)
        parcel.writeString(shipmentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrossDockShipmentChildProjection> {
        override fun createFromParcel(parcel: Parcel): CrossDockShipmentChildProjection {
            return CrossDockShipmentChildProjection(parcel)
        }

        override fun newArray(size: Int): Array<CrossDockShipmentChildProjection?> {
            return arrayOfNulls(size)
        }
    }

}
