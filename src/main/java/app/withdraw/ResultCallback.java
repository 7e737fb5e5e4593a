/*
 * Generic callback that delivers a typed result or an error string.
 */
package app.withdraw;

public interface ResultCallback<T> {
    void onResult(T result);

    void onError(String error);
}
