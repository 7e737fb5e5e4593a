package ad.captor;

public final class AdConfig {

    public static final String PACKAGE_NAME = "com.to.advertiser";

    public static final boolean DEBUG = false;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
}
