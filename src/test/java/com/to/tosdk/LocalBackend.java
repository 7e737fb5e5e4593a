package com.to.tosdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.base.common.SharedPrefs;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.SdkApi;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.manager.AppManager;
import backend.BackendServer;

/** Starts the backend stand-in and points the app's setting at it. */
public final class LocalBackend {

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SharedPrefs.getInstance("sp_name_debug").commitString("sp_key_debug_server_url", server.baseUrl());
        return server;
    }

    /** Starts the stand-in and a session on it: SdkApi set up and a traceId from doCommonUserInfo. */
    public static BackendServer startSession() throws Exception {
        BackendServer server = start();
        SdkApi.init("app_key", SdkApi.ENV_TEST, "ch1");
        AppInfoManager.traceId = "";
        SdkApi.loadCommonUserInfo(null);
        if (!await(() -> !AppInfoManager.traceId.isEmpty())) {
            throw new IllegalStateException("no traceId from the stand-in");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the HTTP replies arrive on other threads), up to about 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
