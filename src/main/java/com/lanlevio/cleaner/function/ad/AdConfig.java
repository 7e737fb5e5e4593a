/*
 * Pairs an AdScene with an int offset, both held in public mutable fields.
 */
package com.lanlevio.cleaner.function.ad;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.utils.ScreenUtils;

public class AdConfig {

    public AdScene scene;
    public int offset;

    /**
     * 默认值为屏幕宽度减去32dp
     */
    public AdConfig(AdScene scene) {
        // The default is computed once here, so a later change to ScreenUtils.screenWidth does not
        // update offset.
        this(scene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F));
    }

    public AdConfig(AdScene scene, int offset) {
        this.scene = scene;
        this.offset = offset;
    }
}
