/*
 * Static helpers that read facts about the device, the running app and its environment (country,
 * language, version, identifiers, MAC address, Wi-Fi, root status) and format the current date.
 * Many getters catch platform exceptions and return an empty string, null or zero instead of
 * throwing. The version name and code are cached in static fields after the first successful
 * lookup. One shared SimpleDateFormat is reused under a lock by every date helper. MAC lookup
 * picks one of three strategies by API level, the newest finding a network interface through the
 * local IPv4 address.
 */
package com.to.base.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    /**
     * Zero means not yet loaded, so an app whose real version code is 0 is looked up again on
     * every call.
     */
    private static int cachedVersionCode;
    /**
     * Null or empty means not loaded; a failed lookup stores an empty string, so the next call
     * tries again.
     */
    private static String cachedVersionName;
    public static final String DATE_PATTERN_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_PATTERN_DAY = "yyyyMMdd";
    /**
     * Time of the last call isRapidCall let through; calls it rejects do not update it, so a burst
     * keeps measuring from the first accepted call.
     */
    private static long lastCallTimeMillis;

    /**
     * 快速调用限制
     *
     * @return True:500毫秒内重复调用; False:距上次记录已超过500毫秒
     */
    public static boolean isRapidCall() {
        // Example: a call at 1000 ms returns false and records 1000; one at 1300 returns true
        // without recording; one at 1600 is 600 ms later and returns false again. Because the
        // field starts at 0, the first call passes.
        if (System.currentTimeMillis() - lastCallTimeMillis > 500) {
            lastCallTimeMillis = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * 获取国家代码
     *
     * @param context 上下文
     * @return 国家代码
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            // Any failure from the telephony service, including a null ISO string, is swallowed
            // and leads to the locale fallback below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                countryCode = tm.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable ignored) {
        }

        // A null or empty SIM country falls back to the default locale's region, also lower-cased;
        // that region may itself be empty.
        if (countryCode == null || countryCode.equals("")) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryCode;
    }

    /**
     * 获取应用列表
     *
     * @param context 上下文
     * @return 含应用名与包名的json数组
     */
    public static String getInstalledAppsJson(Context context) {
        // 获取包管理器
        PackageManager pm = context.getPackageManager();
        // 获取系统中安装的所有软件信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        // Only a JSONException while building the array is caught, and it makes the method return
        // null.
        try {
            JSONArray jsonArray = new JSONArray();
            for (PackageInfo info : installedPackages) {
                JSONObject jsonObj = new JSONObject();
                // The label is resolved through the package manager, giving the display name for
                // the current configuration.
                String appName = info.applicationInfo.loadLabel(pm).toString();
                String packageName = info.packageName;

                // Each entry is an object with keys mName and mPackage, in the order the package
                // manager listed the packages.
                jsonObj.put("mName", appName);
                jsonObj.put("mPackage", packageName);

                jsonArray.put(jsonObj);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取本机IMEI号
     *
     * @param context 上下文
     * @return IMEI号
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context context) {
        // Returns an empty string for a null context, a missing permission or a thrown exception;
        // a null from the telephony call is passed through.
        if (context == null) {
            return "";
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间
     *
     * @return 格式 yyyy-MM-dd HH:mm:ss 时间字符串
     */
    public static String getCurrentDateTime() {
        // Goes through formatDate, so it shares the locked formatter.
        return formatDate(DeviceInfoUtils.DATE_PATTERN_SECOND);
    }

    /**
     * 获取当前语言
     *
     * @return 语言
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Only Chinese gets the region appended, keeping regional variants apart; e.g. language zh
        // with region TW gives "zh-TW", while en with region US gives just "en".
        if ("zh".equalsIgnoreCase(language)) {
            language = language + "-" + locale.getCountry();
        }
        return language;
    }

    /**
     * 获取版本 name
     *
     * @param context ApplicationContext
     * @return 版本 name
     */
    public static String getVersionName(Context context) {
        // A cached non-empty name skips the package manager entirely, so later calls work even
        // with a null context.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Storing empty here means the next call queries the package manager again.
            cachedVersionName = "";
        }
        return cachedVersionName;
    }

    /**
     * 从随机码表中随机取一个数
     *
     * @return 随机码
     */
    public static int getRandomCode() {
        // randomInt is inclusive on both ends, so length - 1 is the last valid index; some values
        // appear twice in the table and are picked more often.
        return randomCodeTable[DeviceInfoUtils.randomInt(0, randomCodeTable.length - 1)];
    }

    /**
     * 获取Android ID
     *
     * @param context 上下文
     * @return Android ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // A null context gives null here, unlike the other getters that return an empty string.
        return context != null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        // Brand, model and release joined as "BRAND MODEL (Android RELEASE)".
        return android.os.Build.BRAND + " " + android.os.Build.MODEL + " (Android " + DeviceInfoUtils.getOsVersion() + ")";
    }

    /**
     * 获取Android版本
     *
     * @return Android版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取MD5
     *
     * @param string 要获取MD5的字符串
     * @return 获取的MD5
     */
    public static String getMd5(String string) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            md.update(string.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.e("ToSdk", "getMD5 (NoSuchAlgorithmException)", e);
        }
        // The digest is read as a positive number (signum 1) and printed in base 16, which drops
        // leading zero digits.
        BigInteger bigInt = new BigInteger(1, digest);
        StringBuilder sb = new StringBuilder(bigInt.toString(16));
        // Left-pads to the 32 hex digits of a 128-bit digest; e.g. a digest whose first byte is
        // 0x0A prints as 31 digits and gets one leading zero.
        for (int i = sb.length(); i < 32; i++) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * 获取WIFI的MAC地址
     *
     * @param context 上下文
     * @return 获取的MAC地址
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMacAddress(Context context) {
        // A null context gives an empty string, but missing connection info gives null.
        if (context == null) {
            return "";
        }

        WifiManager wifiManager;
        WifiInfo wifiInfo;
        String address;

        // The Wi-Fi service is taken from the application context rather than the caller's
        // context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            wifiInfo = null;
        }
        if (wifiInfo == null) {
            return null;
        }
        address = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(address)) {
            // Upper-cased with the English locale so the result does not depend on the device
            // language.
            address = address.toUpperCase(Locale.ENGLISH);
        }
        return address;
    }

    /**
     * 获取设备Mac地址
     *
     * @param context 上下文
     * @return Mac地址
     */
    public static String getMacAddress(Context context) {
        // Below API 23 it asks WifiManager, at exactly 23 it reads the sysfs file, and from 24 on
        // it uses the interface of the local IPv4 address.
        if (Build.VERSION.SDK_INT < 23) {
            return getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            return getWifiMacFromSys();
        } else {
            return getHardwareMac();
        }
    }

    /**
     * 获取指定范围内的随机数
     *
     * @param min 最小值(包含)
     * @param max 最大值(包含)
     * @return 随机数
     */
    public static int randomInt(int min, int max) {
        // nextInt(n) returns 0..n-1, so n = max - min + 1 makes both ends inclusive; e.g. min 0,
        // max 30 gives n 31 and results 0..30. max below min makes nextInt throw.
        return (int) ((new Random()).nextInt(max - min + 1)) + min;
    }

    /**
     * 获取包名
     *
     * @param context Context上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        // A cached non-zero code is returned without touching the context.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        if (context == null) {
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    public static String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // Short name of the default zone's standard time, with daylight saving ignored.
        return tz.getDisplayName(false, TimeZone.SHORT);

    }

    public static Drawable getAppIcon(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // Returns null when the app's own package cannot be found.
        return applicationInfo != null ? packageManager.getApplicationIcon(applicationInfo) : null;
    }

    /**
     * Returns 0 for text that does not parse; Integer.parseInt throws NumberFormatException for
     * null too, so null also yields 0.
     */
    public static int parseIntSafe(String value) {

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * Returns 0.0 for unparseable text; Double.parseDouble accepts surrounding whitespace.
     */
    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * Returns 0.0f for unparseable text.
     */
    public static float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * 读取 /sys/class/net/wlan0/address 获取wifi的Mac地址.
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMacFromSys() {
        String macSerial = null;
        String str = "";
        try {
            // Runs cat in a child process and takes its first output line, trimmed; empty output
            // or a read failure leaves the result null.
            Process pp = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Stops at the first non-null line, or when readLine reports end of stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    public static String formatDate(String pattern) {
        Date now = new Date();
        // The shared formatter is mutable, so the pattern change and the format call run under one
        // lock; otherwise another thread could switch the pattern between the two steps.
        synchronized (DeviceInfoUtils.dateFormat) {
            dateFormat.applyPattern(pattern);
            return dateFormat.format(now);
        }
    }

    /**
     * 获取当前ip
     */
    private static InetAddress getLocalIpAddress() {
        InetAddress ipAddress = null;
        Enumeration<NetworkInterface> enNetI = null;
        try {
            enNetI = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
            enNetI = null;
        }
        // Walks every interface and address and returns the first address that is not loopback and
        // whose text has no colon, which excludes IPv6; null if none qualifies.
        while (enNetI.hasMoreElements()) {
            NetworkInterface netI = enNetI.nextElement();
            Enumeration<InetAddress> enumIpAddress = netI.getInetAddresses();
            while (enumIpAddress.hasMoreElements()) {
                ipAddress = enumIpAddress.nextElement();
                if (!ipAddress.isLoopbackAddress() && ipAddress.getHostAddress().indexOf(":") == -1) {
                    return ipAddress;
                } else {
                    ipAddress = null;
                }
            }
        }
        return null;
    }

    /**
     * 通过本机IPv4地址对应的网卡获取Mac地址
     *
     * @return Mac地址，失败时为 null
     */
    @SuppressLint("HardwareIds")
    public static String getHardwareMac() {
        String mac = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Any failure on the way, such as no matching interface or no hardware address, is
            // caught and leaves mac null.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalIpAddress());
            byte[] addr = networkInterface.getHardwareAddress();

            for (int i = 0; i < addr.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Masking to 0..255 keeps negative bytes from printing as sign-extended hex, and a
                // single digit gets a leading 0; e.g. bytes 0x0A, 0xFF give "0a:ff", upper-cased
                // to "0A:FF".
                String str = Integer.toHexString(addr[i] & 0xFF);
                buf.append(str.length() == 1 ? 0 + str : str);
            }
            mac = buf.toString().toUpperCase();
        } catch (Exception e) {
        }

        return mac;
    }

    /*
   * 检查是否是系统应用
   */
    public static boolean isSystemApp(PackageInfo pInfo) {
        // FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests that bit; an updated
        // system app also counts as a system app.
        boolean isSysApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        //判断是不是系统更新的系统应用
        boolean isSysUpd = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

        return (isSysApp || isSysUpd);
    }

    public static String getWifiSsid(Context content) {
        WifiManager wifiManager = (WifiManager) content.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The SSID is passed through as WifiInfo reports it, which can include surrounding quotes.
        return wifiInfo != null ? wifiInfo.getSSID() : null;
    }

    /**
     * Reports true if any directory on PATH holds an entry named su; any exception leads to false.
     */
    public static boolean isRooted() {
        try {
            String env = System.getenv("PATH");
            if (!TextUtils.isEmpty(env)) {
                String[] paths = env.split(":");
                for (String path : paths) {
                    File suFile = new File(path);
                    boolean fileExists = suFile.exists();
                    if (fileExists && suFile.isDirectory()) {
                        File[] files = suFile.listFiles();
                        if (files != null) {
                            for (File fileItem : files) {
                                if (TextUtils.equals(fileItem.getName(), "su")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Looks the label up by its resource id in this context's resources; any failure is
            // caught and yields null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Although declared after its users, it is set during class initialization before any static
     * method runs; each formatDate call overwrites its pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN_MILLIS, Locale.US);
    // 随机码候选表
    private static final int[] randomCodeTable = {
            0xB9, 0xBA, 0xBB, 0xBC, 0xBD, 0xB4, 0x8B, 0x8A,
            0x89, 0x88, 0x87, 0x86, 0x9F, 0x9E, 0x9D, 0x98,
            0x97, 0x96, 0xBC, 0xBB, 0x82, 0x83, 0x84, 0x9B,
            0x9C, 0xBA, 0xB9, 0x85, 0x99, 0xBD, 0xB4
    };

    /**
     * yyyyMMdd yields year * 10000 + month * 100 + day, an eight-digit value that fits in an int.
     */
    public static int getDateInt() {
        return Integer.parseInt(DeviceInfoUtils.formatDate(DATE_PATTERN_DAY));
    }
}
