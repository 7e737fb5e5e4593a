package app.withdraw;

/**
 * AmountListener 是一个接口，用于监听金额或与之相关的操作结果。
 *
 * <p>包含以下两个主要回调方法：</p>
 * <ul>
 *     <li>{@link #onAmount(float)}：当金额被获取时触发，提供当前的金额信息。</li>
 *     <li>{@link #onError(String)}：当获取金额发生错误时触发，提供错误信息。</li>
 * </ul>
 */
public interface AmountListener {
    /**
     * 当成功获取金额时回调。
     *
     * @param amount 当前的金额。
     */
    void onAmount(float amount);

    /**
     * 当获取金额或发生错误时回调。
     *
     * @param errorMessage 错误信息，描述错误的详细内容。
     */
    void onError(String errorMessage);
}
