/*
 * Static entry point for withdraw features, held as a lazily created singleton through a holder
 * class. Page-opening calls store the caller's listener, callback and type in public static
 * fields, where they stay until the next call replaces them. Balance, rate and reward requests go
 * through SdkApi asynchronously, refresh UserInfoManager with the returned user info and then
 * report a figure read back from UserInfoManager. Withdraw info loading is delegated to
 * app.withdraw.WithdrawManager.
 */
package withdraw.manager;

import android.app.Activity;

import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.Logger;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;

import app.user.UserInfoManager;
import app.withdraw.ActionListener;
import app.withdraw.ui3.WithdrawActivity;
import com.to.withdraw.dialog.RedPacketCardDialog;

/**
 * 提现类对外中转口
 */
public class WithdrawManager {

    private static final String TAG = "ToWithdraw2Manager";

    /**
     * Static so the screen opened by showWithdrawPage can reach it; each call overwrites the
     * previous listener.
     */
    public static WithdrawListener listener;
    /**
     * Set only when showCardReward actually opens the dialog.
     */
    public static RewardCallback cardRewardCallback;

    public static int withdrawType;


    public static WithdrawManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The holder class is loaded on first getInstance call, so the instance is created lazily and
     * exactly once.
     */
    private static class InstanceHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }


    private WithdrawManager() {
    }


    /**
     * 展示现金提现页
     */
    public void showWithdrawPage(Activity act, int type, WithdrawListener callback) {
        Logger.d("ToSdk", TAG, "showWithdrawPage");
        withdrawType = type;
        listener = callback;
        WithdrawActivity.start(act);
    }


    /**
     * 获取现金提现金额
     */
    public void getRedPacketBalance(BalanceCallback callback) {
        Logger.d("ToSdk", TAG, "getRedPacketBalance");
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                // If the response cannot be parsed, the cached user info stays and its balance is
                // still reported.
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(data);
                if (wechatUserInfo != null){
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                if (callback != null) {
                    callback.onBalance((float) UserInfoManager.getInstance().getBalance());
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    public boolean hasEnoughCardBalance() {
        // Card reward is open while the withdraw rate is below 95, e.g. 94.9 gives true and 95
        // gives false.
        return UserInfoManager.getInstance().getWithdrawRate() < 95;
    }

    /**
     * 展示卡片现金页
     */
    public void showCardReward(Activity act, RewardCallback callback) {
        Logger.d("ToSdk", TAG, "showCardReward");
        // When unavailable, the callback gets onError and the static callback keeps its previous
        // value.
        if(!hasEnoughCardBalance()) {
            Logger.d("ToSdk", "card reward is not available");
            if(callback != null) {
                callback.onError("card reward is not available");
            }
        } else {
            cardRewardCallback = callback;
            RedPacketCardDialog.showDialog(act);
        }
    }


    /**
     * 获取现金提现比例
     */
    public void getCardBalance(BalanceCallback callback) {
        Logger.d("ToSdk", TAG, "getCardBalance");
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(data);
                if (wechatUserInfo != null){
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                if (callback != null) {
                    // Reports the withdraw rate, not a money balance, through the same onBalance
                    // method.
                    callback.onBalance((float) UserInfoManager.getInstance().getWithdrawRate());
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    /**
     * 获取现金奖励
     */
    public void getRedPacketReward(ProgressCallback callback) {
        Logger.d("ToSdk", TAG, "getRedPacketReward");
        SdkApi.doRedPacketAwardByThere(UserInfoManager.getInstance().getUserName(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                // If the reward response cannot be parsed, the callback is never called.
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                    if (callback != null) {
                        // The first value is the reward just granted and the second is the updated
                        // total balance.
                        callback.onProgress(DeviceInfoUtils.parseFloatSafe(userInfo.getCurrentRedPacket()), (float) UserInfoManager.getInstance().getBalance());
                    }
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    /**
     * 获取提现信息
     */
    public void getToUserInfo(ActionListener listener) {
        Logger.d("ToSdk", TAG, "getToUserInfo");
        app.withdraw.WithdrawManager.getInstance().loadWithdrawInfo(listener);
    }


}
