package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;

import java.util.List;

@Dao
public interface RubbishDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishRecord> records);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApk();

    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishRecord> getCacheEntries();

    @Query("select * from rubbish_table")
    List<RubbishRecord> getAll();

    @Query("select * from rubbish_table where pn = :pkgName")
    List<RubbishRecord> getByPackageName(String pkgName);

    @Query("select * from rubbish_table where gt = :entryType")
    List<RubbishRecord> getByType(String entryType);
}
