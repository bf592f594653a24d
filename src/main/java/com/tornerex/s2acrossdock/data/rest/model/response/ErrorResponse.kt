/*
 * Holds the fields of a failed API response, filled by Jackson, by parsing a raw JSON error body,
 * or from a Parcel. Unknown JSON properties are ignored, and null fields are skipped when
 * serialized. Parcel writes and reads cover the same six fields in the same order.
 */
package com.tornerex.s2acrossdock.data.rest.model.response

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import org.json.JSONException
import org.json.JSONObject

/**
 * Class for response of failed API transactions
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ErrorResponse : Parcelable {

    var status: String? = null
    var code: String? = null
    var message: String? = null
    var fieldErrors: String? = null
    var error: String? = null
    var errorDescription: String? = null

    constructor()

    /**
     * optString turns missing keys into empty strings, and status is never set here; if the body
     * is not valid JSON, the JSONObject constructor throws first, so every field stays null.
     */
    constructor(responseErrorBody: String) : this() {
        try {
            val errorObj = JSONObject(responseErrorBody)
            code = errorObj.optString("code")
            message = errorObj.optString("message")
            fieldErrors = errorObj.optString("fieldErrors")
            error = errorObj.optString("error")
            errorDescription = errorObj.optString("error_description")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads in writeToParcel's order; changing the order on only one side shifts values into the
     * wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        status = parcel.readString()
        code = parcel.readString()
        message = parcel.readString()
        fieldErrors = parcel.readString()
        error = parcel.readString()
        errorDescription = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(status)
            writeString(code)
            writeString(message)
            writeString(fieldErrors)
            writeString(error)
            writeString(errorDescription)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorResponse> {
        override fun createFromParcel(parcel: Parcel): ErrorResponse {
            return ErrorResponse(parcel)
        }

        override fun newArray(size: Int): Array<ErrorResponse?> {
            return arrayOfNulls(size)
        }
    }
}
