/*
 * Records one scan confirmation: two ids, an instruction, a type, a user id, a time string and a
 * nested summary. It works as a JSON model and can also move between Android components in a
 * Parcel. Jackson ignores unknown keys and leaves null fields out of its output. Reading and
 * writing use the same field order, and the two nullable Ints use writeValue so that null is kept.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Modelo de confirmación de escaneo
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ScanConfirmation() : Parcelable {
    var id: Int? = null
    var instruction: String? = null
    var parentId: Int? = null
    var scanSummary: ScanSummary? = null
    var scanTime: String? = null
    var type: String? = null
    var userId: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        instruction = parcel.readString()
        parentId = parcel.readValue(Int::class.java.classLoader) as? Int
        // A null scanSummary is written as null by writeParcelable and comes back as null here.
        scanSummary = parcel.readParcelable(ScanSummary::class.java.classLoader)
        scanTime = parcel.readString()
        type = parcel.readString()
        userId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(instruction)
        parcel.writeValue(parentId)
        parcel.writeParcelable(scanSummary, flags)
        parcel.writeString(scanTime)
        parcel.writeString(type)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanConfirmation> {
        override fun createFromParcel(parcel: Parcel): ScanConfirmation {
            return ScanConfirmation(parcel)
        }

        override fun newArray(size: Int): Array<ScanConfirmation?> {
            return arrayOfNulls(size)
        }
    }
}
