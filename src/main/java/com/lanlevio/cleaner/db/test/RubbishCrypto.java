/*
 * Turns a plain string into AesCrypt ciphertext for storage, keyed by getPackageKey; the data
 * loader runs every file path through it before rows are written.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.CodecUtils;

import java.security.GeneralSecurityException;

public class RubbishCrypto {
    public static String encryptField(String path) {
        String encryptText = null;
        getPackageKey();
        try {
            encryptText = AesCrypt.encrypt(getPackageKey(), path);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // The result is null when AesCrypt throws GeneralSecurityException, because the exception
        // is only printed and never reaches the caller.
        return encryptText;
    }

    /* key is the encoded package name of the app */
    private static String getPackageKey() {
        return CodecUtils.encode(BaseApplication.getInstance().getPackageName().getBytes());
    }
}
