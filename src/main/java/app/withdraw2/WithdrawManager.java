/*
 * Keeps the server's red packet configuration in a static field. It uses that configuration to
 * decide whether the next popup shows and whether enough time has passed since the last one. init
 * starts two asynchronous requests: one fills config and one preloads the lottery header image.
 * Until config arrives, shouldShowRedPacket requests it again and answers true, and
 * checkIntervalAndToast treats the required gap as zero.
 */
package app.withdraw2;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import java.util.Random;

public class WithdrawManager {

    /**
     * Null until a config request succeeds; each success replaces it.
     */
    public static RedPacketConfig config;

    /**
     * 是否需要展示红包弹窗
     *
     * @return true 需要展示
     */
    public static boolean shouldShowRedPacket() {

        if (config == null) {
            loadConfig();
            // 配置尚未加载，默认展示
            return true;
        }

        // 当前弹窗序列为下一个的序列
        int next = (config.getCurrentRedPacketSeq() + 1);
        // The next popup's sequence number picks the flag. Each of the first five popups has its
        // own flag, where 1 means show; for example, a current seq of 2 makes next 3 and reads
        // getThere(). From the sixth popup on, a random number from 1 to 100 is compared with
        // getProbability, so a probability of 30 shows the popup about 30% of the time.
        switch (next) {
            case 1:
                return config.getOnce() == 1 ? true : false;
            case 2:
                return config.getTwo() == 1 ? true : false;
            case 3:
                return config.getThere() == 1 ? true : false;
            case 4:
                return config.getFour() == 1 ? true : false;
            case 5:
                return config.getFive() == 1 ? true : false;
            default:
                int random = new Random().nextInt(100) + 1;
                Logger.d("ToSdk", "ToWithdrawManager", "random = " + random, "interval = " + config.getProbability());
                return random <= config.getProbability();
        }
    }

    public static void init() {
        loadConfig();
        prefetchLotteryConfig();
    }

    private static void prefetchLotteryConfig() {
        SdkApi.getDrawConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String extra) {
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(extra);
                if (config != null) {
                    new ImageLoader().preload(config.getHeaderPicUrl(), 0, 0);
                }
            }

            @Override
            public void onItemError(int code, String message) {

            }
        });
    }

    private static void loadConfig() {
        SdkApi.getAdsRedpacketConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String extra) {
                config = RedPacketConfig.fromJson(extra);
            }

            @Override
            public void onItemError(int code, String message) {

            }
        });
    }

    public static boolean checkIntervalAndToast(Context context) {
        // A stored time of -1 counts as no previous popup, so the check passes.
        long timeLong = SharedPrefs.getInstance("sp_name_withdraw").getLong("sp_key_last_red_packet_time");
        // 判断间隔
        long lastRedPacketTime = timeLong == -1 ? 0 : (System.currentTimeMillis() - timeLong) / 1000;
        long interval = config != null ? config.getGap() : 0;
        // Blocks when fewer than gap seconds have passed since the stored time, and shows a toast
        // with the seconds left. For example, a gap of 60 with 45 seconds elapsed shows 15. The
        // message uses the server's documents format when config is loaded, and a string resource
        // otherwise.
        if (timeLong != -1 && lastRedPacketTime < interval) {
            long c = interval - lastRedPacketTime;

            String message;
            if (config != null) {
                message = String.format(config.getDocuments(), String.valueOf(c));
            } else {
                message = context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(c));
            }
            ToastUtils.showToast(message);
            return false;
        }
        return true;
    }
}
