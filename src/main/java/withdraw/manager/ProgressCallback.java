/*
 * Receives a just-granted reward with the new total balance, or an error message.
 */
package withdraw.manager;

public interface ProgressCallback {
    void onProgress(float score, float definitiveScore);
    void onError(String msg);
}
