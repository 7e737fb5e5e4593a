/*
 * Loads two lists of paths, images and videos, from an encrypted asset in which each line is a
 * Base64 DES ciphertext of a comma-separated path and type. Each line goes through decrypt, which
 * builds a fresh DES/CBC cipher from the static key and IV via createCipher. getAppSignature
 * separately returns this app's own signing certificates as one concatenated string.
 */
package com.lanlevio.cleaner.function.junk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.lib.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WeChatDbReader {
    private final static String TAG = "WxDBHelper";
    /**
     * CBC needs an eight-byte IV; the same IV serves every decryption, so decrypt only works on
     * data encrypted with this IV and key.
     */
    private static final byte[] iv = "12345678".getBytes();
    private static String desKey = "30820da5a55afe013e7f5055eed6694d846beb6d92bae935fd68c0dbbc822e025465c2ed54adec00b45acb7f3401fc6a5217";

    /**
     * Reads this app's own package info; on NameNotFoundException it returns an empty string,
     * otherwise each signature's character form joined with no separator.
     */
    public static String getAppSignature(Context context){
        PackageManager packageManager = context.getPackageManager();
        StringBuilder builder = new StringBuilder();
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature:signatures){
                builder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static Map<Integer, List<String>> loadWechatDbLists(final Context context) {
        // Key 1 holds image paths and key 2 video paths; both lists are present even when nothing
        // is read.
        Map<Integer, List<String>> wechatImageMaps = new HashMap<>(2);
        List<String> imageList = new ArrayList<>();
        List<String> videoList = new ArrayList<>();

        wechatImageMaps.put(1, imageList);
        wechatImageMaps.put(2, videoList);

        String res;
        String[] fields;
        String path;
        int type;

        // Any exception (missing asset, a line split into fewer than two fields, a non-numeric
        // type) ends the loop; the maps keep the lines already added and are still returned.
        try {
            InputStream inputStream = context.getAssets().open("database/wechat.db");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((res = bufferedReader.readLine()) != null) {
                // Lines that cannot be decrypted come back as an empty string and are skipped.
                res = decrypt(desKey, res);
                if (TextUtils.isEmpty(res)) {
                    continue;
                }
                fields = res.split(",");
                // Each plaintext line is path,type: "a/b.jpg,0" goes to images and "a/b.mp4,1" to
                // videos; other type numbers are ignored.
                type = TextUtils.isEmpty(fields[1]) ? 0 : Integer.parseInt(fields[1]);
                path = fields[0];
                LogUtils.debug(TAG,type + " # " + path);
                switch (type) {
                    case 0:
                        imageList.add(path);
                        break;
                    case 1:
                        videoList.add(path);
                        break;
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        return wechatImageMaps;
    }

    public static String decrypt(String key, String message) {
        try {
            Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
            // The Base64 text is decoded before decryption, doFinal removes the PKCS5 padding, and
            // the bytes become a String in the platform default charset.
            byte[] buffer = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            return new String(buffer);
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e2) {
            e2.printStackTrace();
        }
        // Padding and block-size failures return an empty string; other runtime errors, such as
        // those from a null cipher, propagate to the caller.
        return "";
    }

    /**
     * Exceptions during setup are printed and null is returned in place of a cipher.
     */
    private static Cipher createCipher(String key, int mode) {
        Cipher cipher = null;
        try {
            @SuppressLint("GetInstance")
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec takes the first eight bytes of key.getBytes() as the key, so the key
            // string must supply at least eight bytes.
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key.getBytes()));
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec smartSpec = new IvParameterSpec(iv);
            cipher.init(mode, secretKey, smartSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }
}
