/*
 * Holds a tracking view of one consignment: its current cross-dock office, its current scan
 * summary, an instruction and a list of milestone confirmations. Jackson fills it from JSON and
 * ignores unknown fields. It travels between components as a Parcelable.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CrossDockTrackingProjection() : Parcelable {
    var bbaReferenceNumber: String? = null
    var consignmentId: String? = null

    var currentCrossDock: Office? = null
    var currentScanSummary: ScanSummary? = null
    var instruction: String? = null
    var milestones: List<ScanConfirmationProjection>? = null
    var trackingStatus: String? = null

    /**
     * The fields are read in the same order that writeToParcel writes them. Any change to one
     * method must be made in the other.
     */
    constructor(parcel: Parcel) : this() {
        bbaReferenceNumber = parcel.readString()
        consignmentId = parcel.readString()
        currentCrossDock = parcel.readParcelable(Office::class.java.classLoader)
        currentScanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        instruction = parcel.readString()
        // This pairs with writeTypedList and uses the milestone class's CREATOR. A null list reads
        // back as null.
        milestones = parcel.createTypedArrayList(ScanConfirmationProjection)
        trackingStatus = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbaReferenceNumber)
        parcel.writeString(consignmentId)
        parcel.writeParcelable(currentCrossDock, flags)
        parcel.writeParcelable(currentScanSummary, flags)
        parcel.writeString(instruction)
        parcel.writeTypedList(milestones)
        parcel.writeString(trackingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrossDockTrackingProjection> {
        override fun createFromParcel(parcel: Parcel): CrossDockTrackingProjection {
            return CrossDockTrackingProjection(parcel)
        }

        override fun newArray(size: Int): Array<CrossDockTrackingProjection?> {
            return arrayOfNulls(size)
        }
    }
}
