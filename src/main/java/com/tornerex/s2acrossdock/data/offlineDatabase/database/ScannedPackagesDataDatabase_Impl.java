/*
 * Opens the local SQLite database of scanned packages and scan errors through Room, and hands out
 * one lazily created DAO for each table. createOpenHelper gives RoomOpenHelper a delegate that
 * creates the two tables, checks them after a migration and records the opened connection.
 * createInvalidationTracker names the same two tables, so observers hear of writes to them.
 * clearAllTables empties both tables in one transaction, then checkpoints and compacts the file.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesDataDao;
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesDataDao_Impl;
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesErrorDao;
import com.tornerex.s2acrossdock.data.offlineDatabase.dao.ScannedPackagesErrorDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class ScannedPackagesDataDatabase_Impl extends ScannedPackagesDataDatabase {
  /**
   * Volatile so that the unlocked null check in scannedPackagesDataDao sees a fully built
   * instance; it is written only while holding the lock on this.
   */
  private volatile ScannedPackagesDataDao _scannedPackagesDataDao;

  private volatile ScannedPackagesErrorDao _scannedPackagesErrorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, as @Database declares; RoomOpenHelper runs migrations and then
    // validateMigration when an existing file holds a different version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both text columns of scanned_packages are NOT NULL, while every column of
        // scanned_packages_error except id may hold null; validateMigration expects exactly these
        // nullability flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_packages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `barcodeDetails` TEXT NOT NULL, `scanEvent` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_packages_error` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `barcodeDetails` TEXT, `scanEventType` TEXT, `consignmentNumber` TEXT, `bbaReferenceNumber` TEXT, `errorMsg` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that RoomOpenHelper compares with the hash string passed
        // to it below each time the file is opened later; a mismatch makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8e5c212039018ae93abf150e05079c21\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; createAllTables recreates them and replaces the
        // hash row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `scanned_packages`");
        _db.execSQL("DROP TABLE IF EXISTS `scanned_packages_error`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the invalidation tracker setup and the registered callbacks below
        // all act on this opened connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is built from name, type, notNull and position in the primary key; id is key
        // position 1 with notNull false, matching the INTEGER PRIMARY KEY AUTOINCREMENT column in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsScannedPackages = new HashMap<String, TableInfo.Column>(3);
        _columnsScannedPackages.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsScannedPackages.put("barcodeDetails", new TableInfo.Column("barcodeDetails", "TEXT", true, 0));
        _columnsScannedPackages.put("scanEvent", new TableInfo.Column("scanEvent", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedPackages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedPackages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedPackages = new TableInfo("scanned_packages", _columnsScannedPackages, _foreignKeysScannedPackages, _indicesScannedPackages);
        // TableInfo.read describes the table as it exists in the file. If a migration rebuilt
        // barcodeDetails without NOT NULL, its Column would have notNull false, equals would fail
        // and opening would throw with both descriptions.
        final TableInfo _existingScannedPackages = TableInfo.read(_db, "scanned_packages");
        if (! _infoScannedPackages.equals(_existingScannedPackages)) {
          throw new IllegalStateException("Migration didn't properly handle scanned_packages(com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData).\n"
                  + " Expected:\n" + _infoScannedPackages + "\n"
                  + " Found:\n" + _existingScannedPackages);
        }
        // The error table is checked the same way, with all six columns expected to allow null;
        // neither table is expected to have foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsScannedPackagesError = new HashMap<String, TableInfo.Column>(6);
        _columnsScannedPackagesError.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsScannedPackagesError.put("barcodeDetails", new TableInfo.Column("barcodeDetails", "TEXT", false, 0));
        _columnsScannedPackagesError.put("scanEventType", new TableInfo.Column("scanEventType", "TEXT", false, 0));
        _columnsScannedPackagesError.put("consignmentNumber", new TableInfo.Column("consignmentNumber", "TEXT", false, 0));
        _columnsScannedPackagesError.put("bbaReferenceNumber", new TableInfo.Column("bbaReferenceNumber", "TEXT", false, 0));
        _columnsScannedPackagesError.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedPackagesError = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedPackagesError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedPackagesError = new TableInfo("scanned_packages_error", _columnsScannedPackagesError, _foreignKeysScannedPackagesError, _indicesScannedPackagesError);
        final TableInfo _existingScannedPackagesError = TableInfo.read(_db, "scanned_packages_error");
        if (! _infoScannedPackagesError.equals(_existingScannedPackagesError)) {
          throw new IllegalStateException("Migration didn't properly handle scanned_packages_error(com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError).\n"
                  + " Expected:\n" + _infoScannedPackagesError + "\n"
                  + " Found:\n" + _existingScannedPackagesError);
        }
      }
    }, "8e5c212039018ae93abf150e05079c21", "c18e8a1bce32d691ac2fc637452194fc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete helper; it receives only the file
    // name and the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created in createAllTables, because observers are notified
    // only for the tables listed here.
    return new InvalidationTracker(this, "scanned_packages","scanned_packages_error");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, since it performs blocking deletes and a VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second also rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scanned_packages`");
      _db.execSQL("DELETE FROM `scanned_packages_error`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete threw; the full checkpoint copies the write-ahead log
      // into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one; in that case inTransaction stays true after the nested end.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScannedPackagesDataDao scannedPackagesDataDao() {
    // Double-checked locking: the fast path reads the volatile field without locking, and the
    // second check under the lock stops two threads from each creating a DAO.
    if (_scannedPackagesDataDao != null) {
      return _scannedPackagesDataDao;
    } else {
      synchronized(this) {
        if(_scannedPackagesDataDao == null) {
          _scannedPackagesDataDao = new ScannedPackagesDataDao_Impl(this);
        }
        return _scannedPackagesDataDao;
      }
    }
  }

  @Override
  public ScannedPackagesErrorDao scannedPackagesErrorDao() {
    // Same pattern for the error DAO; both getters lock on this, so creating one briefly blocks
    // creating the other.
    if (_scannedPackagesErrorDao != null) {
      return _scannedPackagesErrorDao;
    } else {
      synchronized(this) {
        if(_scannedPackagesErrorDao == null) {
          _scannedPackagesErrorDao = new ScannedPackagesErrorDao_Impl(this);
        }
        return _scannedPackagesErrorDao;
      }
    }
  }
}
