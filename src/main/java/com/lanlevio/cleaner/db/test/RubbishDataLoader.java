/*
 * Loads rows into the backup database from three sources: the older RubbishRecord database, and
 * the bundled assets new_residue.json and new1.json. Before insert, each record's file path goes
 * through RubbishCrypto.encryptField, and its app name, package name and a non-empty root path go
 * through CodecUtils.encode. logAllRubbish reverses those steps with the same package-derived key
 * and logs each row.
 */
package com.lanlevio.cleaner.db.test;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.CodecUtils;
import com.lib.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDataLoader {
    /* decode every stored record and write it to the log */
    public static void logAllRubbish() {
        // Runs a blocking query on the calling thread; TestDataBase allows this on the main
        // thread.
        List<RubbishInfo> rubbishInfoList = TestDataBase.getInstance().getRubbishDao().getAll();
        for (RubbishInfo info : rubbishInfoList) {
            try {
                // The decryption key is built the same way as in RubbishCrypto, so rows written by
                // an app with a different package name will not decrypt.
                info.filePath = AesCrypt.decrypt(CodecUtils.encode(BaseApplication.getInstance()
                        .getPackageName().getBytes()), info.filePath);
                // rootPath is decoded only when non-empty, matching the loaders, which encode it
                // only when non-empty.
                if (!TextUtils.isEmpty(info.rootPath)) {
                    info.rootPath = CodecUtils.decode(info.rootPath);
                }
                info.appName = CodecUtils.decode(info.appName);
                info.packageName = CodecUtils.decode(info.packageName);

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            LogUtils.info("lml", info.appName, info.packageName, info.groupType, info.filePath, info.rootPath);
        }
    }

    /***
     * 插入旧数据，数据从本地旧数据库读取。
     */
    public static void migrateOldRecords(){
        // appName and packageName of every old record must be non-null, because getBytes is called
        // on them unconditionally.
        List<RubbishRecord> recordList = AppRubbishDataBase.getInstance().getRubbishDao().getAll();
        List<RubbishInfo> infoList = new ArrayList<>();
        for (RubbishRecord record : recordList) {
            // The source records are changed in place before conversion, so the objects in
            // recordList hold the encoded values afterward.
            record.filePath = RubbishCrypto.encryptField(record.filePath);
            record.appName = CodecUtils.encode(record.appName.getBytes());
            record.packageName = CodecUtils.encode(record.packageName.getBytes());
            if (!TextUtils.isEmpty(record.rootPath)) {
                record.rootPath = CodecUtils.encode(record.rootPath.getBytes());
            }
            infoList.add(record.toEntity());
        }
        // All converted rows go in as one batch, so a failure rolls back the entire migration.
        TestDataBase.getInstance().getRubbishDao().insertAll(infoList);
    }

    /***
     * 插入残留数据，数据源来自 assets/new_residue.json
     */
    public static void importResidueJson() {
        try {
            InputStream in = BaseApplication.getInstance().getAssets().open("new_residue.json");
            InputStreamReader reader = new InputStreamReader(in);
            Gson gson = new Gson();
            // The JSON keys an, pn, gt, fp and rp map to fields through RubbishInfo's
            // SerializedName annotations.
            List<RubbishInfo> rubbishInfoList = gson.fromJson(reader, new TypeToken<List<RubbishInfo>>() {
            }.getType());
            for (RubbishInfo info : rubbishInfoList) {
                // Any gt value from the asset is overwritten, so every imported row is tagged
                // TYPE_RESIDUE.
                info.groupType = RubbishInfo.TYPE_RESIDUE;
                info.filePath = RubbishCrypto.encryptField(info.filePath);
                info.appName = CodecUtils.encode(info.appName.getBytes());
                info.packageName = CodecUtils.encode(info.packageName.getBytes());
                if (!TextUtils.isEmpty(info.rootPath)) {
                    info.rootPath = CodecUtils.encode(info.rootPath.getBytes());
                }
            }
            TestDataBase.getInstance().getRubbishDao().insertAll(rubbishInfoList);
            // The shared database instance is closed right after the insert.
            TestDataBase.getInstance().close();
            LogUtils.debug("lml", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 插入视频数据，数据源来自 assets/new1.json
     */
    public static void importVideoJson() {
        try {
            InputStream in = BaseApplication.getInstance().getAssets().open("new1.json");
            InputStreamReader reader = new InputStreamReader(in);
            Gson gson = new Gson();
            List<RubbishRecord> recordList = gson.fromJson(reader, new TypeToken<List<RubbishRecord>>() {
            }.getType());
            List<RubbishInfo> infoList = new ArrayList<>();
            for (RubbishRecord record : recordList) {
                // Records are converted first and then tagged TYPE_VIDEO, so the group type in the
                // asset is ignored.
                RubbishInfo info = record.toEntity();
                info.groupType = RubbishInfo.TYPE_VIDEO;
                info.filePath = RubbishCrypto.encryptField(info.filePath);
                info.appName = CodecUtils.encode(info.appName.getBytes());
                info.packageName = CodecUtils.encode(info.packageName.getBytes());
                if (!TextUtils.isEmpty(info.rootPath)) {
                    info.rootPath = CodecUtils.encode(info.rootPath.getBytes());
                }
                infoList.add(info);
            }

            TestDataBase.getInstance().getRubbishDao().insertAll(infoList);
            TestDataBase.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
