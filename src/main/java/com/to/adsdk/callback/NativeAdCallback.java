/*
 * Marker interface that adds nothing to AdLoadCallback; it gives native-ad load callbacks their
 * own type.
 */
package com.to.adsdk.callback;

import com.to.adsdk.adloader.base.AdLoadCallback;

public interface NativeAdCallback extends AdLoadCallback {

}
