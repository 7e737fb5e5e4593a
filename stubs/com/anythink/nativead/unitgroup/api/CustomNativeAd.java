// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import adstub.AdPlaceholder;

/** The network ad's fields as a self-rendered ad. */
public class CustomNativeAd {
    private final Context context;
    private View closeView;

    public CustomNativeAd(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "AD";
    }

    public String getDescriptionText() {
        return "AD";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getCallToActionText() {
        return "AD";
    }

    public String getAdFrom() {
        return "AD";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(Object... args) {
        return AdPlaceholder.view(context);
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setExtraInfo(ExtraInfo info) {
        closeView = info.closeView;
    }

    public View getCloseView() {
        return closeView;
    }

    public static class ExtraInfo {
        private View closeView;

        public static class Builder {
            private final ExtraInfo info = new ExtraInfo();

            public Builder setCloseView(View view) {
                info.closeView = view;
                return this;
            }

            public ExtraInfo build() {
                return info;
            }
        }
    }
}
