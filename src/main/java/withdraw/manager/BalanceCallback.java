/*
 * Receives an asynchronously fetched amount or an error message.
 */
package withdraw.manager;

public interface BalanceCallback {

    void onBalance(float balance);
    void onError(String msg);
}
