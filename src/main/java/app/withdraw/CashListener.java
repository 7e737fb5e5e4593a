/*
 * Callback that receives a cash amount as a float, or an error message.
 */
package app.withdraw;

public interface CashListener {
    void onAmount(float amount);
    void onError(String err);
}
