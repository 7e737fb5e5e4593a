package app.withdraw;

/**
 * InfoListener 是一个接口，用于监听提现信息加载过程中的成功和失败状态。
 *
 * <p>它提供两个主要的回调方法:</p>
 * <ul>
 *     <li>{@link #onInfoLoaded(WithdrawInfo)}：当提现信息成功加载时触发，提供详细的提现信息。</li>
 *     <li>{@link #onError(String)}：当加载提现信息发生错误时触发，提供错误信息。</li>
 * </ul>
 */
public interface InfoListener {
    /**
     * 当提现信息成功加载时回调。
     *
     * @param info 包含提现金额、所需金币等信息的对象。
     */
    void onInfoLoaded(WithdrawInfo info);

    /**
     * 当加载提现信息发生错误时回调。
     *
     * @param errorMessage 错误信息，描述错误的详细内容。
     */
    void onError(String errorMessage);
}
