/*
 * Gives empty bodies for five CPUAdListener callbacks, so a subclass overrides only the ones it
 * uses. Any interface methods not listed here stay abstract and must still be implemented.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.baidu.mobads.sdk.api.NativeCPUManager;

public abstract class CpuAdListenerAdapter implements NativeCPUManager.CPUAdListener {

    @Override
    public void onAdError(String message, int i) {
        // Do nothing
    }

    @Override
    public void onAdStatusChanged(String event) {
        // Do nothing
    }

    @Override
    public void onDisLikeAdClick(int id, String desc) {
        // Do nothing
    }

    @Override
    public void onVideoDownloadFailed() {
        // Do nothing
    }

    @Override
    public void onVideoDownloadSuccess() {
        // Do nothing
    }

}
