package com.lanlevio.cleaner.service;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

/**
 * Restarts keep-live when its LocalService is not running.
 */
public class KeepAliveHelper {

    public static void keepAlive() {
        BaseApplication app = BaseApplication.getInstance();
        if (!AppUtils.isServiceRunning(app, LocalService.class.getName())) {
            KeepLive.static__6(app);
        }
    }
}
