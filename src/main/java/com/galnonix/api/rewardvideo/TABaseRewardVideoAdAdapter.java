/*
 * Bridges the generic adapter show entry point to reward-video network adapters: internalShow
 * passes the activity and reward callback unchanged to the subclass's show.
 */
package com.galnonix.api.rewardvideo;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;

public abstract class TABaseRewardVideoAdAdapter extends TABaseAdAdapter<RewardVideoEventCallback> {
    @Override
    public void internalShow(Activity activity, RewardVideoEventCallback eventCallback) {
        show(activity, eventCallback);
    }

    protected abstract void show(Activity activity, RewardVideoEventCallback eventCallback);
}
