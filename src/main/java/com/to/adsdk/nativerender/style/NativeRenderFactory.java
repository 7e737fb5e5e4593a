/*
 * Chooses the render style for an ad scene. A renderer already held by the config wins; otherwise
 * the number from getTimeout() selects a concrete style class, and that class is built with the
 * same number. A null config yields null, and an unlisted number such as 5 falls to
 * NativeRenderStyleDefault.
 */
package com.to.adsdk.nativerender.style;

import app.config.ListFilterConfig;
import app.config.RemoteConfig;

import com.to.adsdk.AdSceneConfig;

public class NativeRenderFactory {

    public static BaseNativeRenderStyle createRenderStyle(AdSceneConfig config, String sourceName) {
        BaseNativeRenderStyle render = null;
        if (config != null) {
            // A preset renderer is returned as is, so the switch is skipped and its own style
            // number is kept.
            if (config.getExtraConfig() != null) {
                return config.getExtraConfig();
            }
            int style = config.getTimeout();
            switch (style) {
                case 2:
                    ListFilterConfig nativeAdConfig = RemoteConfig.getNativeAdConfig();
                    // Style 2 uses NativeRenderStyle2 only when remote config exists and
                    // isNotExcluded accepts this source name; a missing config or an excluded
                    // source gets NativeRenderStyle22.
                    if (nativeAdConfig != null && nativeAdConfig.isNotExcluded(sourceName)) {
                        render = new NativeRenderStyle2(style);
                    } else {
                        render = new NativeRenderStyle22(style);
                    }

                    break;
                case 3:
                    render = new NativeRenderStyle3(style);
                    break;
                case 4:
                    render = new NativeRenderStyle4(style);
                    break;
                case 6:
                    render = new NativeRenderStyleDefault2(style);
                    break;
                case 7:
                    render = new NativeRenderStyle7(style);
                    break;
                case 8:
                    render = new NativeRenderStyle8(style);
                    break;
                default:
                    render = new NativeRenderStyleDefault(style);
                    break;
            }

        }
        return render;
    }
}
