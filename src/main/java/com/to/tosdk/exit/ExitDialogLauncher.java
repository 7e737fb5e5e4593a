/*
 * Entry point that stores the caller's listener in a public static field and then shows the
 * dialog, whose buttons read and clear that field.
 */
package com.to.tosdk.exit;

import androidx.fragment.app.FragmentManager;

public class ExitDialogLauncher {

    public static void show(FragmentManager fragmentManager,
                            String sceneId,
                            ExitDialogListener listener) {
        ExitDialogLauncher.listener = listener;
        ExitDialogFragment.showDialog(fragmentManager, sceneId);
    }


    public static ExitDialogListener listener;


}
