/*
 * Holds one cross-dock shipment record that Jackson fills from JSON and that Android passes
 * between components as a Parcelable. Unknown JSON properties are ignored, and null fields are
 * left out when the record is serialized. The getters build display labels from the consignment id
 * or the BBA reference. They add the scan summary of the stage that trackingStatus names. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them, and
 * CREATOR connects the two.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.tornerex.s2acrossdock.presentation.utils.DateFormatter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.tornerex.s2acrossdock.util.strings.TrackingStatusString

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CrossDockShipmentProjection() : Parcelable {
    var bbaRefNo: String? = null
    var bookingStatus: String? = null
    var carrierProfile: CarrierProfile? = null
    var company: Company? = null
    var consignmentId: String? = null
    var id: Int? = null
    var inboundScan: String? = null
    var inboundScanSummary: ScanSummary? = null
    var manifestSummary: String? = null
    var manifestTime: String? = null
    var nextDestination: Office? = null
    var outboundScanSummary: ScanSummary? = null
    var previousDispatchLoc: Office? = null
    var reconsolidate: Boolean? = null
    var reconsolidationScanSummary: ScanSummary? = null
    var shipmentType: String? = null
    var shipments: List<CrossDockShipmentChildProjection>? = null
    var sortingScanSummary: ScanSummary? = null
    var trackingStatus: String? = null

    /**
     * This reads in the same field order as writeToParcel. If a field is added or moved, both
     * methods must change, or later values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        bbaRefNo = parcel.readString()
        bookingStatus = parcel.readString()
        carrierProfile = parcel.readParcelable(CarrierProfile::class.java.classLoader)
        company = parcel.readParcelable(Company::class.java.classLoader)
        consignmentId = parcel.readString()
        // readValue matches the writeValue call for this field, so a null id survives the round
        // trip. `as? Int` gives null if the stored value is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        inboundScan = parcel.readString()
        inboundScanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        manifestSummary = parcel.readString()
        manifestTime = parcel.readString()
        nextDestination = parcel.readParcelable(Office::class.java.classLoader)
        outboundScanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        previousDispatchLoc = parcel.readParcelable(Office::class.java.classLoader)
        reconsolidate = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        reconsolidationScanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        shipmentType = parcel.readString()
        // This rebuilds the list with the child class's CREATOR and matches writeTypedList. A list
        // written as null reads back as null.
        shipments = parcel.createTypedArrayList(CrossDockShipmentChildProjection)
        sortingScanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        trackingStatus = parcel.readString()
    }

    /**
     * The formatter runs again on every read, because the result is not cached. A null
     * manifestTime becomes the text "null" before it reaches the formatter.
     */
    val formattedManifestTime: String get() {
        return DateFormatter.formatDateToYYYYMMddWithHours(manifestTime.toString())
    }

    /**
     * trackingStatus is upper-cased and matched against the TrackingStatusString constants to pick
     * that stage's summary. The result is only "CN: <id>" in four cases: noScanSummary is true,
     * the status is null, the status matches no constant, or the chosen summary or its label is
     * null. Example: status "sorting" with a sorting label L gives "CN: C1 - L". A null
     * consignmentId is printed as "null".
     */
    fun getConsignmentNoWithScanSummary(noScanSummary:Boolean = false): String {
        var scanSummaryLabel: String? = null
        if(noScanSummary == false){
            when(trackingStatus?.toUpperCase()){
                TrackingStatusString.inbound -> {scanSummaryLabel = inboundScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.sorting -> {scanSummaryLabel = sortingScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.reconsolidation -> {scanSummaryLabel = reconsolidationScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.outbound -> {scanSummaryLabel = outboundScanSummary?.numberOfScannedAndPendingPackages}
            }
        }
        // The return inside let leaves the whole function. The run branch is reached only when the
        // label is null.
        scanSummaryLabel?.let{
            return "CN: ${consignmentId} - ${it}"
        }?: kotlin.run{
            return "CN: ${consignmentId}"
        }
    }

    /**
     * This picks the stage label the same way as getConsignmentNoWithScanSummary but puts "BBARN:"
     * and bbaRefNo in front.
     */
    fun getBbaRefNoWithScanSummary(noScanSummary:Boolean = false): String {
        var scanSummaryLabel: String? = null
        if(noScanSummary == false){
            when(trackingStatus?.toUpperCase()){
                TrackingStatusString.inbound -> {scanSummaryLabel = inboundScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.sorting -> {scanSummaryLabel = sortingScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.reconsolidation -> {scanSummaryLabel = reconsolidationScanSummary?.numberOfScannedAndPendingPackages}
                TrackingStatusString.outbound -> {scanSummaryLabel = outboundScanSummary?.numberOfScannedAndPendingPackages}
            }
        }
        scanSummaryLabel?.let{
            return "BBARN: ${bbaRefNo} - ${it}"
        }?: kotlin.run{
            return "BBARN: ${bbaRefNo}"
        }
    }

    /**
     * The word stays "PENDING" when the status matches no stage. For a matched stage it is
     * "PENDING" only when scanned is exactly 0. A null summary compares as not equal to 0 and so
     * gives "SCANNED". Example: status "outbound" with scanned 4 and label L gives
     * "OUTBOUND:\nSCANNED - L". A null status gives "null:\nPENDING".
     */
    fun getCrossDockTrackingStatusScanSummary(): String {
        var scanSummaryLabel: String? = null
        var scannedOrPending = "PENDING"
        when(trackingStatus?.toUpperCase()){
            TrackingStatusString.inbound -> {scanSummaryLabel = inboundScanSummary?.numberOfScannedAndPendingPackages
                scannedOrPending = if(inboundScanSummary?.scanned == 0) "PENDING" else "SCANNED"
            }
            TrackingStatusString.sorting -> {scanSummaryLabel = sortingScanSummary?.numberOfScannedAndPendingPackages
                scannedOrPending = if(sortingScanSummary?.scanned == 0) "PENDING" else "SCANNED"}
            TrackingStatusString.reconsolidation -> {scanSummaryLabel = reconsolidationScanSummary?.numberOfScannedAndPendingPackages
                scannedOrPending = if(reconsolidationScanSummary?.scanned == 0) "PENDING" else "SCANNED"}
            TrackingStatusString.outbound -> {scanSummaryLabel = outboundScanSummary?.numberOfScannedAndPendingPackages
                scannedOrPending = if(outboundScanSummary?.scanned == 0) "PENDING" else "SCANNED"}
        }
        scanSummaryLabel?.let{
            return "${trackingStatus?.toUpperCase()}:\n${scannedOrPending} - ${it}"
        }?: kotlin.run{
            return "${trackingStatus?.toUpperCase()}:\n${scannedOrPending}"
        }
    }


    /**
     * The write order must match the Parcel constructor one field at a time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbaRefNo)
        parcel.writeString(bookingStatus)
        parcel.writeParcelable(carrierProfile, flags)
        parcel.writeParcelable(company, flags)
        parcel.writeString(consignmentId)
        // writeValue is used for the nullable Int and Boolean so that null can be told apart from
        // a real value when read back.
        parcel.writeValue(id)
        parcel.writeString(inboundScan)
        parcel.writeParcelable(inboundScanSummary, flags)
        parcel.writeString(manifestSummary)
        parcel.writeString(manifestTime)
        parcel.writeParcelable(nextDestination, flags)
        parcel.writeParcelable(outboundScanSummary, flags)
        parcel.writeParcelable(previousDispatchLoc, flags)
        parcel.writeValue(reconsolidate)
        parcel.writeParcelable(reconsolidationScanSummary, flags)
        parcel.writeString(shipmentType)
        // writeTypedList does not store the element class. The reader needs the child CREATOR to
        // rebuild the list.
        parcel.writeTypedList(shipments)
        parcel.writeParcelable(sortingScanSummary, flags)
        parcel.writeString(trackingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<CrossDockShipmentProjection> {
        override fun createFromParcel(parcel: Parcel): CrossDockShipmentProjection {
            return CrossDockShipmentProjection(parcel)
        }

        override fun newArray(size: Int): Array<CrossDockShipmentProjection?> {
            return arrayOfNulls(size)
        }
    }
}
