/*
 * Behaves like LogoutDialog; its own showBuilder only makes the shown instance a
 * LogoutDialogWithListener.
 */
package com.lanlevio.cleaner.v.dialog;

import androidx.fragment.app.FragmentManager;

public class LogoutDialogWithListener extends LogoutDialog {

    public static void showBuilder(FragmentManager fm, AlertDialogFragment.AlertDialogBuilder builder, AlertDialogFragment.ActionListener listener) {
        LogoutDialogWithListener df = new LogoutDialogWithListener();
        df.setBuilderArguments(builder);
        df.setListener(listener);
        df.show(fm);
    }
}
