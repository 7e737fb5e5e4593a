/*
 * Listener that WithdrawManager.showWithdrawPage stores for the cash withdraw page, receiving
 * start, progress and failure events.
 */
package withdraw.manager;

public interface WithdrawListener {

    void onStart();
    void onProgress(float score, float definitiveScore);
    void onFailure(String msg);
}
