/*
 * Host-supplied splash settings: layout and image resource ids, a no-ad switch and its timeout,
 * and a callback to continue.
 */
package app.withdraw;

public interface SplashConfig {
    /**
     * 无广告时展示的布局id
     */
    int getNoAdLayoutResId();

    /**
     * 屏蔽不展示开屏广告
     */
    boolean isNoSplashAd();


    int getNoAdTimeOutInterval();

    /**
     * 进入下一步
     */
    void onGoNext();

    /**
     * 获取logo的图片id
     */
    int getLogoResId();

    /**
     * 获取背景的图片id
     */
    int getBgImgResId();

    //加载框
    int getProgressResId();
}
