/*
 * Room access contract for rubbish_table: a bulk insert that replaces on primary-key conflict,
 * plus reads of every row or of rows filtered on the gt column.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishInfo> rubbishInfoList);

    /**
     * Rows whose gt is NULL never match, since SQL's != against NULL yields NULL; a null type
     * argument likewise returns no rows.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishInfo> getExcludingType(String type);

    @Query("select * from rubbish_table")
    List<RubbishInfo> getAll();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishInfo> getByType(String type);

}
