package com.to.adsdk.callback;

import com.to.adsdk.adloader.listener.AdLoadCallback;

public interface NativeAdCallback extends AdLoadCallback {

}
