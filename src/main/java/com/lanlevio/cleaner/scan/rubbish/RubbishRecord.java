/*
 * Rubbish record stored as a Room row in rubbish_table and read by Gson, both using the short keys
 * an, gt, rp, fp and pn. copy and toEntity turn it into a new RubbishRecord or a RubbishInfo.
 */
package com.lanlevio.cleaner.scan.rubbish;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.lanlevio.cleaner.db.test.RubbishInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 垃圾文件路径或者包名表
 *
 */
@Entity(tableName = "rubbish_table")
public class RubbishRecord {
    public static final String TYPE_APK="TYPE_APK";
    public static final String TYPE_RUBBISH_PIC ="TYPE_RUBBISH_PIC";
    public static final String TYPE_VIDEO="TYPE_VIDEO";
    public static final String TYPE_RESIDUE="TYPE_RESIDUE";
    public static final String TYPE_CACHE="TYPE_CACHE";
    public static final String TYPE_CACHE_PIC ="TYPE_CACHE_PIC";
    public static final String TYPE_AD="TYPE_AD";
    /**
     * Because autoGenerate is set, Room assigns this id on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long rowId;
    @Ignore
    public long size;

    /**
     * 应用名称
     */
    @ColumnInfo(name = "an")
    @SerializedName("an")
    public String appName;
    @ColumnInfo(name = "gt")
    @SerializedName("gt")
    public String groupType;
    @ColumnInfo(name = "rp")
    @SerializedName("rp")
    public String rootPath;
    @ColumnInfo(name = "fp")
    @SerializedName("fp")
    public String filePath;
    /**
     *
     * 包名
     */
    @ColumnInfo(name = "pn")
    @SerializedName("pn")
    public String packageName;

    /**
     * 拷贝为新对象
     */
    public RubbishRecord copy(){
        // rowId and size are not copied, so the copy holds 0 for both. If the copy is inserted, it
        // gets a newly generated id.
        RubbishRecord clone=new RubbishRecord();
        clone.appName=this.appName;
        clone.packageName=this.packageName;
        clone.groupType=this.groupType;
        clone.filePath=this.filePath;
        clone.rootPath=this.rootPath;
        return clone;
    }
    /**
     * Copies the same five text fields into a RubbishInfo, leaving out rowId and size.
     */
    public RubbishInfo toEntity(){
        RubbishInfo info=new RubbishInfo();
        info.appName=this.appName;
        info.packageName=this.packageName;
        info.groupType=this.groupType;
        info.filePath=this.filePath;
        info.rootPath=this.rootPath;
        return info;
    }

}
