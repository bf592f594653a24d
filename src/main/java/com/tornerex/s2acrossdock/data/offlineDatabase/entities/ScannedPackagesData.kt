package com.tornerex.s2acrossdock.data.offlineDatabase.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

/**
 * The unique index makes barcodeDetails a second key, which the DAO's IGNORE insert relies on to
 * skip duplicate barcodes.
 */
@Entity(tableName = "scannedPackagesData", indices = [Index(value = ["barcodeDetails"], unique = true)])
data class ScannedPackagesData (
        @NonNull @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Long?,
        @ColumnInfo(name = "barcodeDetails") var barcodeDetails: String,
        @ColumnInfo(name = "scanEvent") var scanEvent: String){

    /**
     * The null id lets Room generate the key on insert, and both strings start empty.
     */
    constructor() : this (null, "","")

}
