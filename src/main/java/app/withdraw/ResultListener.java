package app.withdraw;

/**
 * ResultListener 是一个接口，用于监听操作的结果，包括成功和失败的回调。
 *
 * <p>包含两个主要回调方法:</p>
 * <ul>
 *     <li>{@link #onResult(CoinRange)}：当操作成功时触发，提供金币区间。</li>
 *     <li>{@link #onFailure(int, String)}：当操作失败时触发，提供错误码和错误信息。</li>
 * </ul>
 */
public interface ResultListener {
    /**
     * 当操作成功时回调。
     *
     * @param data 操作成功后返回的数据，保存金币开始和结束条件。
     */
    void onResult(CoinRange data);

    /**
     * 当操作失败时回调。
     *
     * @param code 错误码，表示失败的具体原因。
     * @param msg  错误信息，描述错误的详细内容。
     */
    void onFailure(int code, String msg);
}
