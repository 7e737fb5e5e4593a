package app.withdraw;

/**
 * ProgressListener 是一个回调接口，用于监听任务的进度更新和错误事件。
 *
 * <p>该接口提供以下回调方法:</p>
 * <ul>
 *     <li>{@link #onProgress(int, float)}:当任务的进度发生更新时触发，
 *         传递的数据包括任务 Id 和任务的当前进度。</li>
 *     <li>{@link #onError(String)}:当任务执行过程中发生错误时触发，提供错误信息。</li>
 * </ul>
 */
public interface ProgressListener {
    /**
     * 当任务进度发生更新时回调。
     *
     * @param taskId   任务 Id，表示哪个任务的进度发生了变化。
     * @param progress 当前进度。
     */
    void onProgress(int taskId, float progress);

    /**
     * 当任务执行过程中发生错误时回调。
     *
     * @param errorMsg 错误信息，描述错误的详细内容。
     */
    void onError(String errorMsg);
}
