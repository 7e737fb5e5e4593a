package app.withdraw;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoAdController;

/**
 * WithdrawHandler 是一个用于处理提现结果和事件的抽象类。
 * <p>该类提供了一系列回调方法，除进度和消息回调外均为空实现，可按需重写。</p>
 *
 * @see AdInfoReport 广告信息报表类
 * @see AdErrorInfo 广告错误信息类
 * @see RewardVideoAdController 激励视频广告控制类
 */
public abstract class WithdrawHandler {

    /**
     * 签到成功时调用。
     *
     * @param adInfo 签到相关的广告信息
     */
    public void onSignSuccess(AdInfoReport adInfo) {

    }

    /**
     * 签到失败时调用。
     *
     * @param adInfo 签到相关的广告信息
     */
    public void onSignFailure(AdInfoReport adInfo) {

    }

    /**
     * 提现成功时调用。
     *
     * @param adInfo 提现相关的广告信息
     */
    public void onCashSuccess(AdInfoReport adInfo) {

    }

    /**
     * 提现失败时调用。
     *
     * @param adInfo 提现相关的广告信息
     */
    public void onCashFailure(AdInfoReport adInfo) {

    }

    /**
     * 开始提现时调用。
     */
    public void onStart() {

    }

    /**
     * 提现进度更新时调用。
     *
     * @param total   总进度
     * @param current 当前进度
     */
    public abstract void onProgressUpdate(float total, float current);

    /**
     * 广告弹框显示时调用。
     *
     * @param rewardVideoAd 激励视频广告控制类
     * @param adInfo        广告信息报表
     * @param isMustShow    是否必须显示广告
     */
    public void onDialogShow(RewardVideoAdController rewardVideoAd, AdInfoReport adInfo, boolean isMustShow) {
        // 提供默认的空实现，子类可以根据需求决定是否覆盖。
    }

    /**
     * 开始加载提现任务时调用。
     *
     * @param taskAttach 广告错误信息
     * @param adInfo     广告信息报表
     */
    public void onTaskAttach(AdErrorInfo taskAttach, AdInfoReport adInfo) {

    }

    /**
     * 提现任务完成时调用。
     *
     * @param adInfo 提现相关的广告信息
     */
    public void onTaskDone(AdInfoReport adInfo) {
    }

    /**
     * 提现任务绑定时调用。
     *
     * @param adInfo     广告信息报表
     * @param taskAttach 广告错误信息
     */
    public void onTaskBind(AdInfoReport adInfo, AdErrorInfo taskAttach) {
    }

    /**
     * 提现过程中消息提示时调用。
     *
     * @param message 提示消息内容
     */
    public abstract void onMessage(String message);

    /**
     * 广告取消时调用。
     *
     * @param adInfo 广告信息报表
     */
    public void onCancel(AdInfoReport adInfo) {

    }

    /**
     * 广告完成时调用。
     *
     * @param adInfo 广告信息报表
     */
    public void onComplete(AdInfoReport adInfo) {

    }
}
