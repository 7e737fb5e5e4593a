/*
 * Empty abstract subclass of LauncherSplashActivity that adds no members of its own.
 */
package app.withdraw.ui;

import app.splash.LauncherSplashActivity;

public abstract class WithdrawPageBase extends LauncherSplashActivity {
}
