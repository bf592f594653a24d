/*
 * Models a state as a name and code pair that Jackson maps from JSON, ignoring unknown keys and
 * leaving out nulls, and that Android passes in a Parcel.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class State() : Parcelable{

    var name: String? = null
    var code: String? = null

    constructor(source: Parcel) : this() {
        name = source.readString()
        code = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes name and then code, the order the Parcel constructor reads them. writeString accepts
     * null, so a missing value comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(source: Parcel): State {
            return State(source)
        }

        override fun newArray(size: Int): Array<State?> {
            return arrayOfNulls(size)
        }
    }

}
