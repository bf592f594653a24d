/*
 * Holds counts of scanned and pending items, deserialized by Jackson. Both nullable Ints are
 * parceled with writeValue and readValue in matching order, so null survives the round trip.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ScanSummary() :Parcelable{
    var scanned:Int?= null
    var pending:Int?= null


    constructor(parcel: Parcel) : this() {
        scanned = parcel.readValue(Int::class.java.classLoader) as? Int
        pending = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(scanned)
        parcel.writeValue(pending)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows scanned over total, with null counts treated as 0. For example, scanned 3 and pending
     * 5 gives "3/8", and both null gives "0/0".
     */
    val numberOfScannedAndPendingPackages get()= "${scanned ?: 0}/${(pending ?: 0) + (scanned ?: 0)}"

    companion object CREATOR : Parcelable.Creator<ScanSummary> {
        override fun createFromParcel(parcel: Parcel): ScanSummary {
            return ScanSummary(parcel)
        }

        override fun newArray(size: Int): Array<ScanSummary?> {
            return arrayOfNulls(size)
        }
    }
}
