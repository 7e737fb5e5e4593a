package app.withdraw;

/**
 * ActionListener 是一个接口，用于通知用户信息加载完成或加载失败。
 *
 * <p>它提供两个主要的回调方法:</p>
 * <ul>
 *     <li>{@link #onUserLoaded(WithdrawUser)}：当用户信息成功加载时触发。
 *      可获取用户的详细信息。</li>
 *     <li>{@link #onError(String)}：当加载用户信息发生错误时触发，提供错误信息。</li>
 * </ul>
 */
public interface ActionListener {
    /**
     * 当用户信息成功加载时回调。
     *
     * @param user 加载成功后的用户信息对象，包含用户的详细数据。
     */
    void onUserLoaded(WithdrawUser user);

    /**
     * 当加载用户信息发生错误时回调。
     *
     * @param errorForLoadingUser 错误信息，描述失败的原因或错误内容。
     */
    void onError(String errorForLoadingUser);
}
