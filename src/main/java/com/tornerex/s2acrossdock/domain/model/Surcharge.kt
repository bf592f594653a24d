/*
 * Records which surcharges apply, as nullable Boolean flags and nullable Int values. Jackson maps
 * them from JSON and Android passes them through a Parcel. Jackson ignores unknown keys and leaves
 * out any property that is null when writing. So a surcharge the source never mentioned stays
 * absent instead of turning into false or 0. The Parcel constructor and writeToParcel walk all 22
 * properties in the same declared order, each stored with its type tag by writeValue.
 */
package com.tornerex.s2acrossdock.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Surcharge() : Parcelable{
    /**
     * A Kotlin identifier cannot begin with a digit, so the JSON key 3rdPartyPickUp is bound to
     * this property explicitly.
     */
    @JsonProperty("3rdPartyPickUp")
    var thirdPartyPickUp: Boolean? = null
    /**
     * The flags are nullable so they keep three states: true, false and not supplied. Under
     * NON_NULL, the not-supplied state is omitted from serialized JSON.
     */
    var accountServiceFee: Boolean ?= null
    var airportDeliveries: Boolean ?= null
    var customerOwnCageReturn: Int ?= null
    var demurrageHour: Int ?= null
    var futilePickup: Boolean ?= null
    var giftFair: Boolean ?= null
    var handUnloadPallet: Int ?= null
    var itemExceedThreshold: Int ?= null
    var manualConsignmentNote: Boolean ?= null
    var manualEntryOfEDIConsignments: Boolean ?= null
    var palletising: Int ?= null
    var proofOfDeliveryCopy: Int ?= null
    var redirect: Int ?= null
    var sameDay3rdPartyPickUp: Boolean ?= null
    var sameDayDelivery: Boolean ?= null
    var saturdayDelivery: Boolean ?= null
    var singleConsignmentDispatch: Boolean ?= null
    var sundayDelivery: Boolean ?= null
    var tailGateDelivery: Boolean ?= null
    var thermalLabel: Int ?= null
    var weeksInStorage: Int ?= null

    /**
     * Reads the 22 values back in the order writeToParcel wrote them. Each safe cast gives null
     * for a null entry or a type mismatch. So if a Boolean slot and an Int slot were swapped, both
     * would quietly come back null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        thirdPartyPickUp = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        accountServiceFee = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        airportDeliveries = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        customerOwnCageReturn = parcel.readValue(Int::class.java.classLoader) as? Int
        demurrageHour = parcel.readValue(Int::class.java.classLoader) as? Int
        futilePickup = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        giftFair = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        handUnloadPallet = parcel.readValue(Int::class.java.classLoader) as? Int
        itemExceedThreshold = parcel.readValue(Int::class.java.classLoader) as? Int
        manualConsignmentNote = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        manualEntryOfEDIConsignments = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        palletising = parcel.readValue(Int::class.java.classLoader) as? Int
        proofOfDeliveryCopy = parcel.readValue(Int::class.java.classLoader) as? Int
        redirect = parcel.readValue(Int::class.java.classLoader) as? Int
        sameDay3rdPartyPickUp = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        sameDayDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        saturdayDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        singleConsignmentDispatch = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        sundayDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        tailGateDelivery = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        thermalLabel = parcel.readValue(Int::class.java.classLoader) as? Int
        weeksInStorage = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Example: if only saturdayDelivery = true is set, the parcel still holds 22 tagged entries,
     * 21 of them null, and the reader restores exactly that. The order of these writes must stay
     * in line with the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(thirdPartyPickUp)
        parcel.writeValue(accountServiceFee)
        parcel.writeValue(airportDeliveries)
        parcel.writeValue(customerOwnCageReturn)
        parcel.writeValue(demurrageHour)
        parcel.writeValue(futilePickup)
        parcel.writeValue(giftFair)
        parcel.writeValue(handUnloadPallet)
        parcel.writeValue(itemExceedThreshold)
        parcel.writeValue(manualConsignmentNote)
        parcel.writeValue(manualEntryOfEDIConsignments)
        parcel.writeValue(palletising)
        parcel.writeValue(proofOfDeliveryCopy)
        parcel.writeValue(redirect)
        parcel.writeValue(sameDay3rdPartyPickUp)
        parcel.writeValue(sameDayDelivery)
        parcel.writeValue(saturdayDelivery)
        parcel.writeValue(singleConsignmentDispatch)
        parcel.writeValue(sundayDelivery)
        parcel.writeValue(tailGateDelivery)
        parcel.writeValue(thermalLabel)
        parcel.writeValue(weeksInStorage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild Surcharge objects from a Parcel. newArray returns an
     * array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<Surcharge> {
        override fun createFromParcel(parcel: Parcel): Surcharge {
            return Surcharge(parcel)
        }

        override fun newArray(size: Int): Array<Surcharge?> {
            return arrayOfNulls(size)
        }
    }
}
