/*
 * Room DAO for the scanned-package table, with insert, full read, barcode lookup and full delete.
 * Because barcodeDetails has a unique index, this IGNORE insert silently drops a row whose barcode
 * is already stored.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData

@Dao
interface ScannedPackagesDataDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: ScannedPackagesData)

    @Query("select * from scannedPackagesData")
    abstract fun getAll(): List<ScannedPackagesData>

    /**
     * Returns at most one row, since barcodeDetails is unique in this table.
     */
    @Query("select * from scannedPackagesData where barcodeDetails = :barcodeDetails")
    abstract fun searchByBarcodeDetails(barcodeDetails: String): List<ScannedPackagesData>

    @Query("delete from scannedPackagesData")
    abstract fun deleteAll()
}
