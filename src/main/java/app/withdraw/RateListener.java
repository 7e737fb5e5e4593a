package app.withdraw;

/**
 * RateListener 是一个接口，用于监听提现比例的变化或错误事件。
 *
 * <p>该接口提供以下回调方法:</p>
 * <ul>
 *     <li>{@link #onRate(float)}：提现比例发生变化时触发。</li>
 *     <li>{@link #onError(String)}：获取提现比例失败或发生错误时触发。</li>
 * </ul>
 */
public interface RateListener {
    /**
     * 当提现比例发生变化时回调。
     *
     * @param rate 当前的提现比例 (浮点数值)。
     */
    void onRate(float rate);

    /**
     * 获取提现比例失败或发生错误时回调。
     *
     * @param errorMsg 错误信息，描述错误的详细内容。
     */
    void onError(String errorMsg);
}
