/*
 * Callback that reports cancellation, or a failure with a code and message.
 */
package app.withdraw;

public interface StatusCallback {
    void onCancel();

    void onFailure(int code, String message);
}
