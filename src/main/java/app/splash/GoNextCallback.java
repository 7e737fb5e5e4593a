/*
 * Lets a splash screen's caller continue once the screen moves on.
 */
package app.splash;

public interface GoNextCallback {

    void onContinue();
}
