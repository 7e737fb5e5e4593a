/*
 * Builds a read-only view of the user from a WechatUserInfo record and a WeChat-binding flag. The
 * constructor copies the id, nickname and avatar, plus check-in, login and newcomer-withdraw
 * values from the nested red-packet part. With a null record, it takes the id from SdkApi and
 * leaves the other fields at their defaults. A numeric id is derived from the user id on first
 * request and cached. Two answers are not stored here but read at call time: hasNewUserRedPacket
 * asks the UserInfoManager singleton, and isNewUser reads AppInfoManager.enabled.
 */
package app.withdraw;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.UserInfoManager;
import com.to.base.common.Logger;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;

public class WithdrawUser {

    private String userId;
    private String userNumId;
    private String userName = "";
    private String avatarUrl = "";
    private boolean wechatBound;
    private boolean signedToday;
    private int signDays;
    private boolean newcomerDone;
    private int loginDays;

    public WithdrawUser(boolean wechatBound, WechatUserInfo userInfo) {
        this.wechatBound = wechatBound;
        if (userInfo!=null) {
            setUserId(userInfo.getAppUserId());
            this.userName = userInfo.getWechatNickname();
            this.avatarUrl = userInfo.getWechatHeadImgurl();
            if (userInfo.getPayUserRedpacketInfoBo() != null) {
                // Flags from the record count as true only when the value is exactly 1.
                this.signedToday = userInfo.getPayUserRedpacketInfoBo().getTodayCheckin() == 1;
                this.signDays = userInfo.getPayUserRedpacketInfoBo().getTotalCheckinDays();
                this.newcomerDone = userInfo.getPayUserRedpacketInfoBo().getNewUserWithdraw() == 1;
                this.loginDays = userInfo.getPayUserRedpacketInfoBo().getTotalLoginDays();
            }
        }else{
            setUserId(SdkApi.getAppUserId());
        }
    }

    // 由用户 Id 的后 8 位十六进制数生成 8 位数字 Id
    private void generateNumericId() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Uses the last 8 characters as hex. For example, "000000ff" gives 255, which is padded to
        // "8888255"; 255 % 5 = 0 picks "1", and inserting it at offset 3 gives "88818255".
        String subUserId = userId.substring(userId.length() - 8);
        Logger.d("devlog","subUserId",subUserId);
        long decimalValue=0;
        try {
            decimalValue = Long.parseLong(subUserId, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String md5UserIdUpdate = String.valueOf(decimalValue);
        int length = md5UserIdUpdate.length();
        // The result has 8 digits: 7 from padding or trimming, plus the inserted digit.
        if (length < 7) {
            for (int i = 0; i < 7 - length; i++) {
                md5UserIdUpdate = "8" + md5UserIdUpdate;
            }
        } else if (length > 7) {
            // For example, "ffffffff" is 4294967295, which is trimmed to "4967295"; 4294967295 % 5
            // = 0, so the final id is "49617295".
            md5UserIdUpdate = md5UserIdUpdate.substring(length - 7);
        }
        String[] weChatEndId = new String[]{"1", "3", "4", "7", "8"};
        int index = (int) (decimalValue % 5);
        StringBuilder sb = new StringBuilder(md5UserIdUpdate);
        sb.insert(3, weChatEndId[index]);
        this.userNumId = sb.toString();
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasNewUserRedPacket() {
        return UserInfoManager.getInstance().isSignedIn();
    }

    public String getNumericId() {
        // If the user id is empty, userNumId stays null, so this returns null and tries the
        // generation again on each call.
        if (TextUtils.isEmpty(userNumId)) {
            generateNumericId();
        }
        return userNumId;
    }

    public boolean isNewUser() {
        return AppInfoManager.enabled;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isWechatBound() {
        return wechatBound;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public boolean isNewcomerWithdrawDone() {
        return newcomerDone;
    }

    public String getUserId() {
        return userId;
    }

    public int getSignDays() {
        return signDays;
    }

    @NonNull
    @Override
    public String toString() {
        // Calls getNumericId, so printing can generate and cache the numeric id.
        return "用户Id:" + userId + "\n" +
                "用户数字Id:" + getNumericId() + "\n" +
                "是否新用户:" + isNewUser() + "\n" +
                "是否绑定微信:" + wechatBound + "\n" +
                "是否领取新人现金红包:" + hasNewUserRedPacket() + "\n" +
                "用户名:" + userName + "\n" +
                "用户头像:" + avatarUrl + "\n" +
                "今天是否已签到:" + signedToday + "\n" +
                "签到天数:" + signDays + "\n" +
                "是否完成新手提现:" + newcomerDone + "\n" +
                "登录天数:" + loginDays;
    }
}
