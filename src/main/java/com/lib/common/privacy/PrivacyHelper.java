package com.lib.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.to.tosdk.statement.RemoteConfigLoader;

public class PrivacyHelper {

    /**
     * True when the statement is on and not yet agreed, and the screen was opened other than from
     * the launcher, where the agreement is asked.
     */
    public static boolean isAgreementRequired(Context context) {
        if (!RemoteConfigLoader.shouldShowStatement() || RemoteConfigLoader.isAgreed()) {
            return false;
        }
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            return intent == null || !Intent.ACTION_MAIN.equals(intent.getAction());
        }
        return true;
    }
}
