/*
 * Success-only callback that delivers a loaded WithdrawUser.
 */
package app.withdraw;

public interface UserListener {
    void onUserLoaded(WithdrawUser user);
}
