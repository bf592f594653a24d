/*
 * Models a scan confirmation that is read from JSON and passed between Android components as a
 * Parcelable. Jackson fills the mutable properties, skips unknown JSON fields and leaves out nulls
 * on output. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and the companion CREATOR rebuilds instances through that constructor. Nested objects
 * travel as their own Parcelables.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.tornerex.s2acrossdock.presentation.utils.DateFormatter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ScanConfirmationProjection() :Parcelable {
    var id: Int? = null
    var instruction: String? = null
    var scanSummary: ScanSummary? = null
    var scanTime: String? = null
    var shipment : CrossDockShipmentChild?= null
    var type:String?= null
    var user: UserDetails? = null
    var crossDockShipment: PartialCrossDockShipmentProjection? = null

    /**
     * Reads must follow writeToParcel field by field. Swapping any two would put data into the
     * wrong property or misread the rest of the stream.
     */
    constructor(parcel: Parcel) : this() {
        // readValue and writeValue keep a null id distinct from zero, which a plain readInt could
        // not do.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        instruction = parcel.readString()
        scanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        scanTime = parcel.readString()
        shipment = parcel.readParcelable(CrossDockShipmentChild::class.java.classLoader)
        type = parcel.readString()
        user = parcel.readParcelable(UserDetails::class.java.classLoader)
        crossDockShipment = parcel.readParcelable(PartialCrossDockShipmentProjection::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(instruction)
        parcel.writeParcelable(scanSummary, flags)
        parcel.writeString(scanTime)
        parcel.writeParcelable(shipment, flags)
        parcel.writeString(type)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(crossDockShipment, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns an empty string instead of null when scanTime is absent, so callers can show the
     * result directly.
     */
    fun getFormattedTime()= scanTime?.let { DateFormatter.formatDateToYYYYMMddWithHours(it) } ?:""

    companion object CREATOR : Parcelable.Creator<ScanConfirmationProjection> {
        override fun createFromParcel(parcel: Parcel): ScanConfirmationProjection {
            return ScanConfirmationProjection(parcel)
        }

        override fun newArray(size: Int): Array<ScanConfirmationProjection?> {
            return arrayOfNulls(size)
        }
    }
}
