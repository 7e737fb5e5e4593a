/*
 * Finds an Activity by reflecting into a map of per-activity records held by a class loaded by
 * name, and also provides the hex decoder used by other providers here. getCurrentActivity calls a
 * static no-argument method on that class to obtain an owner object. It reads a private field of
 * the owner as a map, then returns the value field of the first record whose boolean flag field is
 * false. Reflective failures are caught and return null, so callers must handle a null Activity.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CurrentActivityFinder {
    @JProtect
    @SuppressLint({"PrivateApi"})
    @Keep
    public static Activity getCurrentActivity() {
        // The labelled loops and the key switch only route control. key starts at 96, is set to
        // 94, and case 94 always returns or throws, so the default branch is never taken.
        outer:
        while (true) {
            int key = 96;
            while (true) {
                switch (key) {
                    case 94: {
                        Map records;
                        Object rawValue;
                        try {
                            Class clazz = Class.forName((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                            // Invoking with a null target works only for a static method.
                            // Otherwise invoke throws, and the catch returns null.
                            Object owner = clazz.getMethod((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), new Class[0]).invoke((Object) null);
                            Field mapField = clazz.getDeclaredField((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                            mapField.setAccessible(true);
                            rawValue = mapField.get(owner);
                        } catch (Exception e) {
                            String unused = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
                            return null;
                        }
                        // From API 19 the field value is cast to ArrayMap, and before that to
                        // HashMap. The cast assumes the field holds that map type.
                        if (Build.VERSION.SDK_INT >= 19) {
                            records = (ArrayMap) rawValue;
                        } else {
                            records = (HashMap) rawValue;
                        }

                        try {
                            // An empty map returns null without reading any record.
                            if (records.size() < 1) {
                                return null;
                            }

                            Iterator iterator = records.values().iterator();

                            // Records are visited in the map's own order, and the first one with
                            // the flag false wins. If every flag is true, the loop ends and null
                            // is returned.
                            while (iterator.hasNext()) {
                                Object record = iterator.next();
                                Class recordClass = record.getClass();
                                Field flagField = recordClass.getDeclaredField((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                                flagField.setAccessible(true);
                                if (!flagField.getBoolean(record)) {
                                    Field valueField = recordClass.getDeclaredField((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                                    valueField.setAccessible(true);
                                    return (Activity) valueField.get(record);
                                }
                            }

                            return null;
                        } catch (Exception e) {
                            String unused = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
                            return null;
                        }
                    }
                    case 96:
                        key = 94;
                        continue;
                    default:
                        continue outer;
                }
            }
        }
    }

    /**
     * Decodes two hex characters per byte, high nibble first. For example, "4a" gives 4<<4 + 10 =
     * 74, and "ff" gives (byte)240 + 15 = -1, which is 0xff. An odd length throws an index
     * exception on the last pair. Character.digit returns -1 for a non-hex character, and that -1
     * is folded into the byte without any error.
     */
    public static byte[] hexToBytes(String hex) {
        int start = 0;
        int len = hex.length();
        byte[] output = new byte[(len / 2)];
        while (start < len) {
            int index = start / 2;
            output[index] = (byte) (((byte) (((byte) Character.digit(hex.charAt(start), 16)) << 4)) + ((byte) Character.digit(hex.charAt(start + 1), 16)));
            start += 2;
        }
        return output;
    }
}
