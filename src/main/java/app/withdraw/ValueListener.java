package app.withdraw;

/**
 * ValueListener 是一个接口，用于监听某个数值的变化，如金币、现金等。
 *
 * <p>该接口提供以下回调方法：</p>
 * <ul>
 *     <li>{@link #onValueChanged(int)}：当数值发生变化时触发，提供最新的数值。</li>
 *     <li>{@link #onError(String)}：当获取数值或发生错误时触发，提供错误信息。</li>
 * </ul>
 */
public interface ValueListener {

    /**
     * 当数值发生变化时回调。
     *
     * @param value 更新后的数值。
     */
    void onValueChanged(int value);

    /**
     * 当获取数值或发生错误时回调。
     *
     * @param errorMessage 错误信息，描述错误的原因。
     */
    void onError(String errorMessage);
}
