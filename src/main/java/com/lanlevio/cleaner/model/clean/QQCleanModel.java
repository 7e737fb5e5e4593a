/*
 * ChatCleanModel for QQ: its type makes postChange post under the QQ entry, and scanning goes to
 * the shared QqCacheCleaner instance.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.junk.CleanCallback;
import com.lanlevio.cleaner.function.junk.QqCacheCleaner;

public class QQCleanModel extends ChatCleanModel {
    @Override
    public int getType() {
        return ChatType.TYPE_QQ;
    }

    @Override
    public String getName() {
        return "QQ";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    /**
     * Receives the wrapper built by addCleanListener, so scan results reach the model's index as
     * well as the caller.
     */
    @Override
    public void registerListener(CleanCallback listener) {
        QqCacheCleaner.getInstance().scan(listener);
    }
}
