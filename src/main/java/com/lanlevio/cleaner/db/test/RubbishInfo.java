/*
 * Room entity and Gson model for one rubbish_table row. The same two-letter names serve as column
 * names and JSON keys, so asset files and the table share one layout. The TYPE constants are the
 * values stored in gt that the DAO filters on.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishInfo {

    /**
     * Zero means not yet stored: the insert maps 0 to NULL so SQLite assigns the id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long rowId;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupType;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String rootPath;

    /**
     * Group-type values written to gt; getByType and getExcludingType compare against them by
     * exact string match.
     */
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
}
