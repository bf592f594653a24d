/*
 * Describes one configurable setting as received in JSON, keeping its value as a string next to a
 * value type, and makes it Parcelable. The parcel constructor must read the seven fields in the
 * same order writeToParcel writes them, and CREATOR rebuilds instances through it.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class Setting() :Parcelable {
    var description: String? = null
    var mandatory: Boolean? = null
    var name: String? = null
    var prerequisiteSettings: List<String>? = null
    var value: String? = null
    var valueType: String? = null
    var option: Option? = null

    constructor(parcel: Parcel) : this() {
        description = parcel.readString()
        // mandatory goes through writeValue and readValue so that a null flag survives the round
        // trip instead of becoming false.
        mandatory = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        name = parcel.readString()
        // createStringArrayList pairs with writeStringList, so a null list that is written is read
        // back as null.
        prerequisiteSettings = parcel.createStringArrayList()
        value = parcel.readString()
        valueType = parcel.readString()
        option = parcel.readParcelable(Option::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeValue(mandatory)
        parcel.writeString(name)
        parcel.writeStringList(prerequisiteSettings)
        parcel.writeString(value)
        parcel.writeString(valueType)
        parcel.writeParcelable(option, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Setting> {
        override fun createFromParcel(parcel: Parcel): Setting {
            return Setting(parcel)
        }

        override fun newArray(size: Int): Array<Setting?> {
            return arrayOfNulls(size)
        }
    }
}
