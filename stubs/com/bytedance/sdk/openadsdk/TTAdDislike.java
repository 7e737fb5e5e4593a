// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /** Shows the dialog and picks the first reason. */
    public void showDislikeDialog() {
        if (callback != null) {
            callback.onShow();
            callback.onSelected(0, "dislike", false);
        }
    }

    public interface DislikeInteractionCallback {
        default void onShow() {}

        default void onSelected(int position, String value, boolean enforce) {}

        default void onCancel() {}
    }
}
