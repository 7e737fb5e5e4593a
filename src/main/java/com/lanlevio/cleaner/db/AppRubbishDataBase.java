package com.lanlevio.cleaner.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishRecord.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "rubbish.db";

    private static volatile AppRubbishDataBase instance;

    public static AppRubbishDataBase getInstance() {
        if (instance == null) {
            synchronized (AppRubbishDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getInstance(),
                            AppRubbishDataBase.class, DATABASE_NAME)
                            .createFromAsset("database/" + DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract RubbishDao getRubbishDao();
}
