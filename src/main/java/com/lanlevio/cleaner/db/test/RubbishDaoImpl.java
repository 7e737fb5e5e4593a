/*
 * Implements RubbishDao on top of a RoomDatabase. Inserts go through one EntityInsertionAdapter
 * inside a single transaction, and each query binds its argument to a pooled RoomSQLiteQuery,
 * walks the cursor, and copies the six columns into new RubbishInfo objects. Each read releases
 * both the cursor and the pooled statement in finally, so nothing leaks when mapping throws.
 */
package com.lanlevio.cleaner.db.test;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl implements RubbishDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and its binding rules, so insertAll can reuse one compiled
   * statement for every row in the list.
   */
  private final EntityInsertionAdapter<RubbishInfo> __insertionAdapterOfRubbishInfo;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishInfo = new EntityInsertionAdapter<RubbishInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a fresh autoincrement id.
        // For example, a new RubbishInfo with rowId 0 gets the next id, while one with rowId 7
        // replaces the existing row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishInfo value) {
        // Bind positions 1 to 6 must follow the column order in the INSERT text; string fields
        // that are null are bound as SQL NULL rather than passed to bindString.
        stmt.bindLong(1, value.rowId);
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
  }

  @Override
  public void insertAll(List<RubbishInfo> rubbishInfoList) {
    // Room refuses to run a blocking transaction while a suspending one is active on this thread,
    // so this check comes before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any row fails, endTransaction runs
      // without setTransactionSuccessful and every row in the batch is rolled back. An empty list
      // commits nothing.
      __insertionAdapterOfRubbishInfo.insert(rubbishInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RubbishInfo> getExcludingType(String type) {
    final String _sql = "select * from rubbish_table where gt != ?";
    // acquire borrows a query object from Room's pool sized for one argument; it must be handed
    // back with release once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound as NULL when type is null, which makes the gt != NULL
    // comparison match no row.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, and a missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // The list is presized to the cursor's row count, so an empty table yields an empty list,
      // never null.
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        // Each row becomes a new RubbishInfo; SQL NULL text columns come back as null strings.
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on both normal return and
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishInfo> getAll() {
    final String _sql = "select * from rubbish_table";
    // Zero bind arguments, because the query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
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
  public List<RubbishInfo> getByType(String type) {
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type is bound as NULL, and gt = NULL never matches, so getByType(null) returns an
    // empty list even when rows with a NULL gt exist.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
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
