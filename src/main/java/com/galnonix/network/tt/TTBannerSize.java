/*
 * Lists the banner sizes a placement can ask for, each keyed by an index, and maps an index back
 * to a size with a fallback; the banner adapter uses a size only for its width-to-height ratio, so
 * the ratio entries at the end work the same as the pixel ones.
 */
package com.galnonix.network.tt;

/**
 * 横幅广告尺寸枚举
 */
public enum TTBannerSize {
    SIZE640x100(1, 640, 100),   //Banner 640*100
    SIZE600x90(2, 600, 90),     //Banner 600*90
    SIZE600x150(3, 600, 150),   //Banner 600*150
    SIZE600x500(4, 600, 500),   //Banner 600*500
    SIZE600x400(5, 600, 400),   //Banner 600*400
    SIZE600x300(6, 600, 300),   //Banner 600*300
    SIZE600x260(7, 600, 260),   //Banner 600*260
    SIZE690x388(8, 690, 388),   //Banner 690*388
    SIZE1x1(9, 1, 1),           //Banner 1:1
    SIZE2x3(10, 2, 3),          //Banner 2:3
    SIZE3x2(11, 3, 2);          //Banner 3:2

    /**
     * 索引
     */
    private int index;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;

    private TTBannerSize(int index, int width, int height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 获取尺寸枚举
     *
     * @param index    索引
     * @param _default 默认值
     * @return 尺寸
     */
    public static TTBannerSize getTTBannerSize(int index, TTBannerSize _default) {
        // Linear scan over values(); indexes 1 to 11 are unique, so at most one entry matches. An
        // unknown index such as 0 or 12 returns _default unchanged, which may itself be null.
        TTBannerSize target = null;
        TTBannerSize[] allSize = TTBannerSize.values();
        for (TTBannerSize size : allSize) {
            if (size.getIndex() == index) {
                target = size;
                break;
            }
        }
        if (target == null) {
            target = _default;
        }
        return target;
    }

}
