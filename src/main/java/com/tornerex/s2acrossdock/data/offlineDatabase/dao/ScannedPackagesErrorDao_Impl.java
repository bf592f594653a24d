/*
 * Stores and reads rows of the scanned_packages_error table through one Room database handle. It
 * follows the same pattern as the scanned packages DAO, but the table has six columns and the
 * search takes two values. The constructor prepares an insertion adapter and a shared DELETE
 * statement, and insert and deleteAll run them inside transactions. getAll and
 * searchByConsignmentOrBarcodeDetails copy each cursor row into a new ScannedPackagesError. Unlike
 * the scanned packages table, inserts here use OR REPLACE, so a clashing row is overwritten rather
 * than kept.
 */
package com.tornerex.s2acrossdock.data.offlineDatabase.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ScannedPackagesErrorDao_Impl implements ScannedPackagesErrorDao {
  /**
   * This is the single database that all the statements below are compiled against and executed
   * on.
   */
  private final RoomDatabase __db;

  /**
   * The adapter is built once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfScannedPackagesError;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScannedPackagesErrorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannedPackagesError = new EntityInsertionAdapter<ScannedPackagesError>(__db) {
      // With OR REPLACE, a new row that clashes on a unique key deletes the stored row and writes
      // itself in its place. Recording the same key twice therefore leaves only the latest error
      // text.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scanned_packages_error`(`id`,`barcodeDetails`,`scanEventType`,`consignmentNumber`,`bbaReferenceNumber`,`errorMsg`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedPackagesError value) {
        // The getters are checked for null because bindLong unboxes its argument and would throw a
        // NullPointerException on a null id. Null fields are stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The bind positions 1 to 6 follow the column list in createQuery exactly. Adding or
          // moving a column there requires renumbering every call below it.
          stmt.bindLong(1, value.getId());
        }
        if (value.getBarcodeDetails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcodeDetails());
        }
        if (value.getScanEventType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScanEventType());
        }
        if (value.getConsignmentNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConsignmentNumber());
        }
        if (value.getBbaReferenceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBbaReferenceNumber());
        }
        if (value.getErrorMsg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getErrorMsg());
        }
      }
    };
    // The DELETE is compiled once and shared, and each deleteAll call borrows it with acquire and
    // returns it with release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM scanned_packages_error";
        return query;
      }
    };
  }

  @Override
  public void insert(ScannedPackagesError error) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back. A
    // failed insert therefore leaves no partial row behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannedPackagesError.insert(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the try block. The finally block releases it after
    // endTransaction on both the success path and the failure path.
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
  public List<ScannedPackagesError> getAll() {
    final String _sql = "SELECT * FROM scanned_packages_error";
    // No arguments are bound because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column. The
      // lookups are done once, before the row loop, so the loop only reads by index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBarcodeDetails = _cursor.getColumnIndexOrThrow("barcodeDetails");
      final int _cursorIndexOfScanEventType = _cursor.getColumnIndexOrThrow("scanEventType");
      final int _cursorIndexOfConsignmentNumber = _cursor.getColumnIndexOrThrow("consignmentNumber");
      final int _cursorIndexOfBbaReferenceNumber = _cursor.getColumnIndexOrThrow("bbaReferenceNumber");
      final int _cursorIndexOfErrorMsg = _cursor.getColumnIndexOrThrow("errorMsg");
      // The list is sized from the cursor's row count.
      final List<ScannedPackagesError> _result = new ArrayList<ScannedPackagesError>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScannedPackagesError _item;
        _item = new ScannedPackagesError();
        final Long _tmpId;
        // getLong cannot report NULL, so the column is tested first to keep a missing id as null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpBarcodeDetails;
        // The remaining columns are read with getString and passed straight to the setters without
        // any checks.
        _tmpBarcodeDetails = _cursor.getString(_cursorIndexOfBarcodeDetails);
        _item.setBarcodeDetails(_tmpBarcodeDetails);
        final String _tmpScanEventType;
        _tmpScanEventType = _cursor.getString(_cursorIndexOfScanEventType);
        _item.setScanEventType(_tmpScanEventType);
        final String _tmpConsignmentNumber;
        _tmpConsignmentNumber = _cursor.getString(_cursorIndexOfConsignmentNumber);
        _item.setConsignmentNumber(_tmpConsignmentNumber);
        final String _tmpBbaReferenceNumber;
        _tmpBbaReferenceNumber = _cursor.getString(_cursorIndexOfBbaReferenceNumber);
        _item.setBbaReferenceNumber(_tmpBbaReferenceNumber);
        final String _tmpErrorMsg;
        _tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
        _item.setErrorMsg(_tmpErrorMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to its pool here even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScannedPackagesError> searchByConsignmentOrBarcodeDetails(String barcodeDetails,
      String consignmentNumber) {
    // A row matches if either column equals its argument, and every matching row is returned. An
    // empty list means neither value is stored.
    final String _sql = "SELECT * FROM scanned_packages_error WHERE barcodeDetails = ? OR consignmentNumber = ?";
    // Two argument slots are reserved here, matching the two ? placeholders in order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first slot feeds the barcodeDetails test. Passing null binds NULL, which never satisfies
    // that equality.
    if (barcodeDetails == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcodeDetails);
    }
    // The second slot is bound on its own. A null consignmentNumber can never satisfy its equality
    // test, so only the barcode test can then produce a match.
    _argIndex = 2;
    if (consignmentNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consignmentNumber);
    }
    // Example: if a stored row has barcodeDetails "A" and consignmentNumber "C", a call with ("X",
    // "C") still returns it, because one side of the OR matches.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column mapping below repeats the one in getAll, so a schema change has to be made in
      // both places.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBarcodeDetails = _cursor.getColumnIndexOrThrow("barcodeDetails");
      final int _cursorIndexOfScanEventType = _cursor.getColumnIndexOrThrow("scanEventType");
      final int _cursorIndexOfConsignmentNumber = _cursor.getColumnIndexOrThrow("consignmentNumber");
      final int _cursorIndexOfBbaReferenceNumber = _cursor.getColumnIndexOrThrow("bbaReferenceNumber");
      final int _cursorIndexOfErrorMsg = _cursor.getColumnIndexOrThrow("errorMsg");
      final List<ScannedPackagesError> _result = new ArrayList<ScannedPackagesError>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScannedPackagesError _item;
        _item = new ScannedPackagesError();
        final Long _tmpId;
        // The same NULL check as in getAll keeps a missing id as null here.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpBarcodeDetails;
        _tmpBarcodeDetails = _cursor.getString(_cursorIndexOfBarcodeDetails);
        _item.setBarcodeDetails(_tmpBarcodeDetails);
        final String _tmpScanEventType;
        _tmpScanEventType = _cursor.getString(_cursorIndexOfScanEventType);
        _item.setScanEventType(_tmpScanEventType);
        final String _tmpConsignmentNumber;
        _tmpConsignmentNumber = _cursor.getString(_cursorIndexOfConsignmentNumber);
        _item.setConsignmentNumber(_tmpConsignmentNumber);
        final String _tmpBbaReferenceNumber;
        _tmpBbaReferenceNumber = _cursor.getString(_cursorIndexOfBbaReferenceNumber);
        _item.setBbaReferenceNumber(_tmpBbaReferenceNumber);
        final String _tmpErrorMsg;
        _tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
        _item.setErrorMsg(_tmpErrorMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit from this method, the same way as in getAll.
      _cursor.close();
      _statement.release();
    }
  }
}
