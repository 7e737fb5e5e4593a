/*
 * Chat-cleaning model that takes its title from a string resource, returns a fixed display name
 * and type number, and hands a clean callback straight to cleanAll on the shared AppInfoManager
 * instance.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.junk.CleanCallback;

public class WeChatCleanModel extends ChatCleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void registerListener(CleanCallback listener) {
        com.lanlevio.cleaner.function.junk.AppInfoManager.getInstance().cleanAll(listener);
    }

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public int getType() {
        return 1;
    }
}
