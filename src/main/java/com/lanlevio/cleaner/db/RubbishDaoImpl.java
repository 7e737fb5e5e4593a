/*
 * Stores and reads RubbishRecord rows in rubbish_table, mapping the columns id, an, pn, gt, fp and
 * rp to rowId, appName, packageName, groupType, filePath and rootPath. The constructor builds one
 * reusable insert adapter and one shared delete statement, both tied to the same database, and the
 * two write methods run them inside a transaction. Each read method acquires a pooled query,
 * copies every cursor row into a new record, and releases the cursor and the query in a finally
 * block. Every public method first checks that no suspending transaction is active on the calling
 * thread.
 */
package com.lanlevio.cleaner.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl implements RubbishDao {
  /**
   * Owns the connection, the transactions and the statement pools that every method uses.
   */
  private final RoomDatabase __db;

  /**
   * Reused by every insertAll call, binding one record per inserted row.
   */
  private final EntityInsertionAdapter<RubbishRecord> __insertionAdapterOfRubbishRecord;

  /**
   * Prepared once and lent out by acquire/release, so deleteApk does not recompile its SQL on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteApk;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishRecord = new EntityInsertionAdapter<RubbishRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a rowId of 0 into NULL, so records without an id are not all written with
        // id 0. With OR REPLACE, a nonzero id that already exists overwrites that row.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishRecord value) {
        // Placeholders are 1-based and follow the column list: 1 id, 2 an, 3 pn, 4 gt, 5 fp, 6 rp.
        stmt.bindLong(1, value.rowId);
        // Null fields are bound as SQL NULL explicitly rather than passed to bindString; the same
        // pattern repeats for every string column.
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.groupType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupType);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.rootPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rootPath);
        }
      }
    };
    this.__preparedStmtOfDeleteApk = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows whose group type is exactly TYPE_APK and keeps rows of every other
        // type.
        final String _query = "delete from rubbish_table where gt = 'TYPE_APK'";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RubbishRecord> records) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any insert throws, endTransaction runs without
    // setTransactionSuccessful and rolls back every record. An empty list commits a transaction
    // that writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, and commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApk() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in the finally block
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApk.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteApk.release(_stmt);
    }
  }

  @Override
  public List<RubbishRecord> getCacheEntries() {
    // Matches four literal group-type values joined with OR and has no placeholders, so the query
    // is acquired with 0 arguments. Rows of any other type, TYPE_APK among them, are left out.
    final String _sql = "select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so a missing column throws
      // instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // Presized to the row count. A query with no matching rows returns an empty list, never
      // null.
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.rowId = _cursor.getLong(_cursorIndexOfId);
        // A NULL text column is read back as a null string, mirroring how bind stored null fields.
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room's pool, whether mapping
      // succeeded or threw. The released statement must not be used afterward.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getAll() {
    // Same row mapping as getCacheEntries, but unfiltered, so it returns every row in the table.
    final String _sql = "select * from rubbish_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.rowId = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getByPackageName(final String pkgName) {
    final String _sql = "select * from rubbish_table where pn = ?";
    // One placeholder. A null pkgName binds NULL, and because pn = NULL is never true in SQL, that
    // call returns an empty list rather than the rows whose pn is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.rowId = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getByType(final String entryType) {
    // Same null rule as getByPackageName: a null entryType matches no rows.
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entryType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entryType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.rowId = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
