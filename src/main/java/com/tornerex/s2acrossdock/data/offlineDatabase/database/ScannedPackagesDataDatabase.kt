package com.tornerex.s2acrossdock.data.offlineDatabase.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesDataDao
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesErrorDao
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError

/**
 * Changing either entity's columns requires raising version, or Room refuses to open the existing
 * file.
 */
@Database(entities = arrayOf(ScannedPackagesData::class, ScannedPackagesError::class), version = 1, exportSchema = false)
abstract class ScannedPackagesDataDatabase: RoomDatabase() {

    abstract fun scannedPackagesDataDao(): ScannedPackagesDataDao?
    abstract fun scannedPackagesErrorDao(): ScannedPackagesErrorDao?

    companion object {
        private var INSTANCE: ScannedPackagesDataDatabase? = null

        fun getInstance(context: Context): ScannedPackagesDataDatabase? {
            if (INSTANCE == null) {
                synchronized(ScannedPackagesDataDatabase::class) {
                    // Built on the application context so the cached instance does not hold on to
                    // an Activity.
                    INSTANCE = Room.databaseBuilder(context.applicationContext,
                            ScannedPackagesDataDatabase::class.java, "scannedPackages.db")
                            .build()
                }
            }
            return INSTANCE
        }

        // Only drops the cached reference; the next getInstance call builds a new database object.
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
