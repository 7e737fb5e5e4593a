/*
 * Room database holding only rubbish_table in the file cleaner_backup.db at schema version 1. One
 * process-wide instance is built when the class is first loaded and is reached through
 * getInstance, whose DAO serves both the loader and the logging code.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishInfo.class}, version = 1, exportSchema = false)
public abstract class TestDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "cleaner_backup.db";

    // Built during class initialization, so BaseApplication.getInstance must already return the
    // application when TestDataBase is first used.
    private static final TestDataBase instance = buildDatabase();

    public static TestDataBase getInstance() {
        return instance;
    }

    public abstract RubbishDao getRubbishDao();

    private static TestDataBase buildDatabase() {
        // allowMainThreadQueries lets the DAO's blocking reads and inserts run on the UI thread
        // without Room throwing.
        return Room.databaseBuilder(BaseApplication.getInstance(),
                TestDataBase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }
}
