/*
 * Keeps the current user's record in one lazily created instance and mirrors it, as encrypted
 * JSON, under a single SharedPrefs key. The private constructor runs on the first getInstance
 * call. It decrypts and parses that key, takes the token from the record's app id, and parses the
 * coin and cash caches from the record's nested red-packet part. setUserInfo replaces the whole
 * record and updateUserInfo replaces only the nested part, while setCoins, setCashAmount and
 * saveUserInfo edit nested fields; each rewrites the stored copy when the record it needs is
 * present. Most getters fall back to 0, false or an empty string while no record is loaded.
 */
package app.user;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;

public class UserInfoManager {

    /**
     * Null before any record is stored or after clearUserInfo, so most methods check it before
     * use.
     */
    private WechatUserInfo userInfo;

    /**
     * Seeded from the stored record's app id at start-up; setToken changes only memory, and
     * nothing here persists it.
     */
    private String token;
    /**
     * coins and cashAmount cache the nested leftGold and leftRedpacket strings as numbers, so they
     * outlive a restart only through the stored record.
     */
    private int coins;
    private float cashAmount;

    private static final String TAG = "UserInfoManager";

    public static UserInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only when the nested new-user flag equals exactly 1, which saveUserInfo sets.
     */
    public boolean isSignedIn() {
        if (userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null) {
            return userInfo.getPayUserRedpacketInfoBo().getNewUserRedPacket() == 1;
        }
        return false;
    }

    public void saveUserInfo() {
        if (userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null) {
            userInfo.getPayUserRedpacketInfoBo().setNewUserRedPacket(1);
            SharedPrefs.getInstance("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Parsed from newLeftRedPacket, a different field from the leftRedpacket value that cashAmount
     * caches.
     */
    public double getBalance() {
        return userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null ? DeviceInfoUtils.parseDoubleSafe(userInfo.getPayUserRedpacketInfoBo().getNewLeftRedPacket()) : 0;
    }

    public int getSignDayCount() {
        return userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null ? userInfo.getPayUserRedpacketInfoBo().getContinuousCheckinDays() : 0;
    }

    public int getLoginDays() {
        return userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null ? userInfo.getPayUserRedpacketInfoBo().getTotalLoginDays() : 0;
    }

    public float getCashAmount() {
        return cashAmount;
    }

    public boolean isUserInfoComplete(){
        return userInfo != null && !TextUtils.isEmpty(userInfo.getSysUserId()) && !TextUtils.isEmpty(userInfo.getWechatUnionId());
    }

    public String getUserName() {
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * The cache changes even with no record loaded, but the value is persisted only when a nested
     * record exists; setCoins(120) stores "120" as leftGold.
     */
    public void setCoins(int coins) {
        this.coins = coins;
        if (userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null) {
            userInfo.getPayUserRedpacketInfoBo().setLeftGold(String.valueOf(coins));
            SharedPrefs.getInstance("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public void setCashAmount(float cashAmount) {
        this.cashAmount = cashAmount;
        if (userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null) {
            // String.valueOf turns 2f into "2.0", which parseFloatSafe reads back at the next
            // start-up.
            userInfo.getPayUserRedpacketInfoBo().setLeftRedpacket(String.valueOf(cashAmount));
            SharedPrefs.getInstance("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public WechatUserInfo getUser() {
        return userInfo;
    }

    public double getWithdrawRate() {
        return userInfo != null && userInfo.getPayUserRedpacketInfoBo() != null ? userInfo.getPayUserRedpacketInfoBo().getLeftCost() : 0;
    }

    private UserInfoManager() {
        Logger.d("ToSdk", "UserInfoManager init start");
        // If the decrypted value is empty, every field keeps its default.
        String userInfoStr = CipherUtils.decrypt(SharedPrefs.getInstance("sp_name_withdraw").getString("sp_key_user_info"));
        Logger.d("ToSdk", TAG, "userInfoStr empty = " + TextUtils.isEmpty(userInfoStr));
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = WechatUserInfo.fromJson(userInfoStr);
            if (userInfo != null) {
                token = userInfo.getAppId();
                if (userInfo.getPayUserRedpacketInfoBo() != null) {
                    cashAmount = DeviceInfoUtils.parseFloatSafe(userInfo.getPayUserRedpacketInfoBo().getLeftRedpacket());
                    coins = DeviceInfoUtils.parseIntSafe(userInfo.getPayUserRedpacketInfoBo().getLeftGold());
                }
            }
        }
        Logger.d("ToSdk", "UserInfoManager init end");
    }

    /**
     * The argument is used without a null check, so it must not be null; if it has no nested part,
     * the previous coin and cash caches are kept.
     */
    public void setUserInfo(WechatUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo.getPayUserRedpacketInfoBo() != null) {
            cashAmount = DeviceInfoUtils.parseFloatSafe(this.userInfo.getPayUserRedpacketInfoBo().getLeftRedpacket());
            coins = DeviceInfoUtils.parseIntSafe(this.userInfo.getPayUserRedpacketInfoBo().getLeftGold());
        }
        SharedPrefs.getInstance("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(this.userInfo.toJson()));
    }

    public void updateUserInfo(UserInfo userInfo) {
        // Does nothing until a full record exists, so setUserInfo has to be called first.
        if (this.userInfo != null && userInfo != null) {
            this.userInfo.setPayUserRedpacketInfoBo(userInfo);
            this.cashAmount = DeviceInfoUtils.parseFloatSafe(userInfo.getLeftRedpacket());
            this.coins = DeviceInfoUtils.parseIntSafe(userInfo.getLeftGold());
            SharedPrefs.getInstance("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(this.userInfo.toJson()));
        }
    }

    public void clearUserInfo() {
        this.userInfo = null;
        this.coins = 0;
        this.cashAmount = 0;
        // The token is left unchanged.
        SharedPrefs.getInstance("sp_name_withdraw").removeKeys("sp_key_user_info");
    }

    /**
     * The JVM builds INSTANCE once, on the first getInstance call, even with concurrent callers.
     */
    private static class InstanceHolder {
        private final static UserInfoManager INSTANCE = new UserInfoManager();
    }
}
