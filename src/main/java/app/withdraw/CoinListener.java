package app.withdraw;

/**
 * CoinListener 是一个接口，用于监听金币数量或错误事件。
 *
 * <p>该接口提供以下回调方法:</p>
 * <ul>
 *     <li>{@link #onAmount(float)}：当金币数量回调时触发。</li>
 *     <li>{@link #onError(String)}：当金币操作发生错误时触发。</li>
 * </ul>
 */
public interface CoinListener {
    /**
     * 当金币数量回调时调用。
     *
     * @param amount 金币数量
     */
    void onAmount(float amount);

    /**
     * 当金币操作发生错误时回调。
     *
     * @param errorMessage 错误信息，描述错误的详细内容
     */
    void onError(String errorMessage);
}
