package app.withdraw;

/**
 * BaseWithdrawTask 是一个抽象类，用于定义提现任务的基本回调方法。
 *
 * <p>该类提供了一系列回调方法，用于处理提现任务的进度更新、任务开始、任务结束以及错误处理：
 * <ul>
 *     <li>{@link #onStart()}：当提现任务开始时调用该方法。</li>
 *     <li>{@link #onProgress(float, int)}：在进度更新时调用该方法。</li>
 *     <li>{@link #onFinish()}：当任务结束时调用该方法，默认不做任何处理。</li>
 *     <li>{@link #onError(String)}：当任务发生错误时调用该方法。</li>
 * </ul>
 * </p>
 */
public abstract class BaseWithdrawTask {
    /**
     * 当提现任务开始时调用。
     */
    public abstract void onStart();

    /**
     * 进度更新时调用。
     *
     * @param percent 当前进度
     * @param id      任务 id
     */
    public abstract void onProgress(float percent, int id);

    /**
     * 当任务结束时调用。
     */
    public void onFinish() {
        // 提供默认的空实现，子类可以根据需求决定是否覆盖。
    }

    /**
     * 当任务处理过程中发生错误时调用。
     *
     * @param msg 错误信息，描述错误的详细内容
     */
    public abstract void onError(String msg);
}
