/*
 * Request callback that receives JSON text on success, or a code and message.
 */
package app.withdraw;

public interface RequestCallback {
    void onSuccess(String jsonString);

    void onFailure(int code, String message);
}
