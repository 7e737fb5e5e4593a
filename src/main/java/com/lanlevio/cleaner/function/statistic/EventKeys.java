/*
 * Holds the property key names put into event JSON. PageEventTracker uses several of them, for
 * example PAGE_ID and PAGE_TITLE for page exposure.
 */
package com.lanlevio.cleaner.function.statistic;

/*
  事件Key的配置
 */
public interface EventKeys {

    // 上一个页面的title
    String AHEAD_PAGE_TITLE = "aheadpage_title";

    // 元素的title
    String ELEMENT_TITLE = "element_title";

    // 元素所在的位置
    String ELEMENT_POSITION = "element_position";

    // 唤醒类型
    String WAKE_TYPE = "wake_type";

    // 页面的title
    String PAGE_TITLE = "page_title";
    /**
     * trackInstallSucceed and trackDownloadSucceed fill this key with the package name.
     */
    String PKG_NAME = "pkg_name";
    String LIMITS_TYPE = "limits_type";
    String IS_SUCCEED = "is_succeed";

    // 页面的ID
    String PAGE_ID = "page_id";
}
