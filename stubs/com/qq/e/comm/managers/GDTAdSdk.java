// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import adstub.AdPlaceholder;

public class GDTAdSdk {
    private static final GDTAdSdk INSTANCE = new GDTAdSdk();

    /** The one app this SDK downloaded: 2 waits to be installed, 1 is installed and waits to be opened, 0 none. */
    private int pendingApp = 2;

    /** (sic) the SDK's own spelling. */
    public static GDTAdSdk getGDTAdManger() {
        return INSTANCE;
    }

    /**
     * Shows the dialog for the pending app and answers which (2 install, 1 open, 0 none shown);
     * the user takes its offer, and that button reaches the listener on the main thread.
     */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        int dialog = pendingApp;
        if (dialog != 0) {
            pendingApp--;
            AdPlaceholder.post(() -> listener.onButtonClick(dialog));
        }
        return dialog;
    }
}
