/*
 * Stores and reads rows of the scanned_packages table through the Room database handed to the
 * constructor. The constructor builds two reusable statements: an insertion adapter that maps one
 * ScannedPackagesData onto the three columns, and a shared DELETE. insert and deleteAll each run
 * their statement inside a transaction on that database. getAll and searchByBarcodeDetails turn
 * cursor rows back into new entity objects field by field.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ScannedPackagesDataDao_Impl implements ScannedPackagesDataDao {
  /**
   * Every statement and query in this class is compiled against this database and runs on it, so
   * they all share its connection and transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfScannedPackagesData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScannedPackagesDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannedPackagesData = new EntityInsertionAdapter<ScannedPackagesData>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that clashes on a unique key is skipped and the stored one, with
        // its first scanEvent, is kept, so inserting the same key twice does not fail.
        return "INSERT OR IGNORE INTO `scanned_packages`(`id`,`barcodeDetails`,`scanEvent`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedPackagesData value) {
        // bindLong takes a primitive long, so unboxing a null Long would throw a
        // NullPointerException. Each nullable getter is therefore checked first, and a null field
        // is written as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The bind positions 1 to 3 follow the column order in createQuery. Reordering the
          // columns there means renumbering these calls.
          stmt.bindLong(1, value.getId());
        }
        if (value.getBarcodeDetails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcodeDetails());
        }
        if (value.getScanEvent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScanEvent());
        }
      }
    };
    // The DELETE is compiled once and then handed out through acquire and release, rather than
    // being rebuilt on every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE from scanned_packages";
        return query;
      }
    };
  }

  @Override
  public void insert(ScannedPackagesData scannedPackages) {
    // setTransactionSuccessful is only reached if the insert does not throw. Otherwise
    // endTransaction rolls the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannedPackagesData.insert(scannedPackages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction, so it is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ScannedPackagesData> getAll() {
    final String _sql = "SELECT * FROM  scanned_packages";
    // The 0 is the number of bind arguments. This query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBarcodeDetails = _cursor.getColumnIndexOrThrow("barcodeDetails");
      final int _cursorIndexOfScanEvent = _cursor.getColumnIndexOrThrow("scanEvent");
      final List<ScannedPackagesData> _result = new ArrayList<ScannedPackagesData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScannedPackagesData _item;
        _item = new ScannedPackagesData();
        final Long _tmpId;
        // getLong has no way to return null. The NULL check keeps a missing id as null instead of
        // turning it into a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpBarcodeDetails;
        _tmpBarcodeDetails = _cursor.getString(_cursorIndexOfBarcodeDetails);
        _item.setBarcodeDetails(_tmpBarcodeDetails);
        final String _tmpScanEvent;
        _tmpScanEvent = _cursor.getString(_cursorIndexOfScanEvent);
        _item.setScanEvent(_tmpScanEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query also happen when getColumnIndexOrThrow
      // throws because a column is missing.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScannedPackagesData> searchByBarcodeDetails(String barcodeDetails) {
    // At most one row comes back, so an empty list means no match. A bound NULL compares as
    // unknown in SQL, so a null barcodeDetails never matches anything.
    final String _sql = "SELECT * FROM scanned_packages WHERE barcodeDetails = ? LIMIT 1";
    // One argument slot is reserved here, for the single ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (barcodeDetails == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcodeDetails);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBarcodeDetails = _cursor.getColumnIndexOrThrow("barcodeDetails");
      final int _cursorIndexOfScanEvent = _cursor.getColumnIndexOrThrow("scanEvent");
      // Each matching row is mapped the same way as in getAll.
      final List<ScannedPackagesData> _result = new ArrayList<ScannedPackagesData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScannedPackagesData _item;
        _item = new ScannedPackagesData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpBarcodeDetails;
        _tmpBarcodeDetails = _cursor.getString(_cursorIndexOfBarcodeDetails);
        _item.setBarcodeDetails(_tmpBarcodeDetails);
        final String _tmpScanEvent;
        _tmpScanEvent = _cursor.getString(_cursorIndexOfScanEvent);
        _item.setScanEvent(_tmpScanEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
