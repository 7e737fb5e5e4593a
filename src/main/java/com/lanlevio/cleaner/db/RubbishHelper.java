/*
 * Wraps the rubbish DAO with field encoding: records are encoded before they are inserted and
 * decoded after every read, and package filters run in memory on the decoded values. Every read
 * goes through decryptRecord, which overwrites the fields of the returned records in place.
 * saveEncrypted changes the caller's own records, tags all of them TYPE_VIDEO and inserts them in
 * one insertAll call.
 */
package com.lanlevio.cleaner.db;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.test.RubbishCrypto;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.CodecUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishHelper {

    public static List<RubbishRecord> getResidueNotIn(List<String> list) {
        // Filtering has to follow decoding because the stored pn is encoded. A record is kept only
        // when its decoded package name is absent from list, so an empty list returns every
        // TYPE_RESIDUE record.
        ArrayList arrayList = new ArrayList();
        for (RubbishRecord rubbishModel : AppRubbishDataBase.getInstance().getRubbishDao().getByType("TYPE_RESIDUE")) {
            decryptRecord(rubbishModel);
            if (!list.contains(rubbishModel.packageName)) {
                arrayList.add(rubbishModel);
            }
        }
        return arrayList;
    }

    public static void clearApkRecords() {
        AppRubbishDataBase.getInstance().getRubbishDao().deleteApk();
    }

    public static List<RubbishRecord> getAdItemsIn(List<String> list) {
        ArrayList arrayList = new ArrayList();
        for (RubbishRecord rubbishModel : AppRubbishDataBase.getInstance().getRubbishDao().getByType("TYPE_AD")) {
            decryptRecord(rubbishModel);
            // The opposite filter keeps only TYPE_AD records whose decoded package name is in
            // list, so an empty list returns nothing.
            if (list.contains(rubbishModel.packageName)) {
                arrayList.add(rubbishModel);
            }
        }
        return arrayList;
    }

    public static List<RubbishRecord> getItemsIn(List<String> list) {
        ArrayList arrayList = new ArrayList();
        for (RubbishRecord rubbishModel : AppRubbishDataBase.getInstance().getRubbishDao().getCacheEntries()) {
            decryptRecord(rubbishModel);
            // Same keep-if-present rule as getAdItemsIn, applied to the group types selected by
            // getCacheEntries.
            if (list.contains(rubbishModel.packageName)) {
                arrayList.add(rubbishModel);
            }
        }
        return arrayList;
    }

    public static void saveEncrypted(List<RubbishRecord> list) {
        ArrayList arrayList = new ArrayList();
        for (RubbishRecord rubbishModel : list) {
            // Every saved record is given TYPE_VIDEO whatever its earlier type, and getVideoItems
            // is the reader that selects that type.
            rubbishModel.groupType = "TYPE_VIDEO";
            rubbishModel.filePath = RubbishCrypto.encryptField(rubbishModel.filePath);
            // appName and packageName must be non-null, since getBytes on null throws
            // NullPointerException before insertAll runs. Records handled earlier in the loop keep
            // their encoded values.
            rubbishModel.appName = CodecUtils.encode(rubbishModel.appName.getBytes());
            rubbishModel.packageName = CodecUtils.encode(rubbishModel.packageName.getBytes());
            // A null or empty rootPath is stored unchanged, matching the same check in
            // decryptRecord.
            if (!TextUtils.isEmpty(rubbishModel.rootPath)) {
                rubbishModel.rootPath = CodecUtils.encode(rubbishModel.rootPath.getBytes());
            }
            arrayList.add(rubbishModel);
        }
        AppRubbishDataBase.getInstance().getRubbishDao().insertAll(arrayList);
    }

    public static List<RubbishRecord> getVideoItems() {
        ArrayList arrayList = new ArrayList();
        for (RubbishRecord rubbishModel : AppRubbishDataBase.getInstance().getRubbishDao().getByType("TYPE_VIDEO")) {
            decryptRecord(rubbishModel);
            arrayList.add(rubbishModel);
        }
        return arrayList;
    }

    public static List<RubbishRecord> getItemsByPackage(String str) {
        ArrayList arrayList = new ArrayList();
        // str is compared with the stored pn exactly as given, before any decoding takes place.
        for (RubbishRecord rubbishModel : AppRubbishDataBase.getInstance().getRubbishDao().getByPackageName(str)) {
            decryptRecord(rubbishModel);
            arrayList.add(rubbishModel);
        }
        return arrayList;
    }

    private static void decryptRecord(RubbishRecord rubbishModel) {
        rubbishModel.packageName = CodecUtils.decode(rubbishModel.packageName);
        if (!TextUtils.isEmpty(rubbishModel.rootPath)) {
            rubbishModel.rootPath = CodecUtils.decode(rubbishModel.rootPath);
        }
        rubbishModel.appName = CodecUtils.decode(rubbishModel.appName);
        // If decryption throws, the stack trace is printed and filePath keeps its stored value,
        // while the other fields are already decoded.
        try {
            rubbishModel.filePath = AesCrypt.decrypt(CodecUtils.encode("com.lanlevio.cleaner".getBytes()), rubbishModel.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
