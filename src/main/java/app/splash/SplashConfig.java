package app.splash;

/**
 * 开屏广告页所需的配置项
 */
public interface SplashConfig {

    /**
     * 获取背景图资源
     */
    int getBgImgResId();

    /**
     * 获取logo资源
     */
    int getLogoResId();

    /**
     * 获取进度条资源
     */
    int getProgressResId();

    /**
     * 获取页面主体(无广告页)
     */
    int getNoAdLayoutResId();

    /**
     * 获取无广告页的超时间隔
     */
    int getNoAdTimeOutInterval();

    /**
     * 返回不显示开屏广告
     */
    boolean isNoSplashAd();

    /**
     * 已经跳转&页面需要关闭
     */
    void onGoNext();
}
