package app.withdraw;

/**
 * StartListener 是一个接口，用于回调任务开始和处理过程中的消息。
 *
 * <p>它提供两个方法:</p>
 * <ul>
 *     <li>{@link #onStart()}：用于表示任务开始。</li>
 *     <li>{@link #onMessage(String)}：用于发送状态信息或提示消息。</li>
 * </ul>
 */
public interface StartListener {
    /**
     * 当任务开始时回调。
     */
    void onStart();

    /**
     * 当产生状态信息或提示消息时回调。
     *
     * @param msg 传递的状态信息或提示消息。
     */
    void onMessage(String msg);
}
