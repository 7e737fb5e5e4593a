package app.withdraw;

/**
 * ReportListener 是一个接口，用于监听上报的失败和错误结果。
 *
 * <p>此接口提供以下回调方法：</p>
 * <ul>
 *     <li>{@link #onFailure(int, String)}: 当上报失败时触发。</li>
 *     <li>{@link #onError(String)}: 当发生其他错误时触发。</li>
 * </ul>
 */
public interface ReportListener {
    /**
     * 当上报失败时回调。
     *
     * @param code       错误码，表示失败的具体原因。
     * @param message    错误消息，描述错误的详细内容。
     */
    void onFailure(int code, String message);

    /**
     * 当发生错误时回调。
     *
     * @param errorMessage 错误信息，描述错误的详细内容。
     */
    void onError(String errorMessage);
}
