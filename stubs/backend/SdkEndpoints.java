// Stand-in for the app's backend: the session, config, attribution and statistics endpoints that
// the SDK runtime (com.to.tosdk, app.config, app.action, app.sdk.runtime) calls through SdkApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

public final class SdkEndpoints {

    private static final long DAY_MS = 24L * 3600 * 1000;

    public static void register(BackendServer server) {
        server.register("doCommonUserInfo", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            user.traceId = state.newTraceId();
            JsonObject o = attribution(req, state);
            o.addProperty("traceId", user.traceId);
            o.addProperty("userId", user.userId);
            o.addProperty("isBindingUser", user.sysUserId.isEmpty() ? 0 : 1);
            o.addProperty("userStatus", user.status);
            return o;
        });
        server.register("getPayPlanScene", (req, state) -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> scene : state.adPlan.entrySet()) {
                o.addProperty(scene.getKey(), scene.getValue().toString());
            }
            return o;
        });
        server.register("getInitInfo", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            JsonObject o = new JsonObject();
            o.addProperty("isNewUser", System.currentTimeMillis() - user.firstSeen < DAY_MS ? 1 : 0);
            o.addProperty("userOnlineTime", state.heartbeatSeconds);
            return o;
        });
        server.register("getPayAppConfigInfo", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("appId", req.str("appId"));
            o.addProperty("wxAppId", state.wxAppId);
            o.addProperty("wxAppKey", state.wxAppKey);
            o.add("jsonParam", state.appConfig.deepCopy());
            return o;
        });
        server.register("getPayOldClientConfig", (req, state) -> {
            JsonObject o = attribution(req, state);
            o.addProperty("config", state.clientConfig.toString());
            return o;
        });
        server.register("checkAdAbnormalUser", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("abnormalUser", state.user(req.str("appUserId")).abnormal);
            o.add("ruleList", new JsonArray());
            return o;
        });
        server.register("getExitAdConfig", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", state.exitAdOn ? 1 : 0);
            return o;
        });
        server.register("getServerTime", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("serverTime", System.currentTimeMillis() / 1000);
            return o;
        });
        server.register("callbackEvent", (req, state) -> {
            state.attributionEvents.add(req.str("eventName"));
            return attribution(req, state);
        });
        server.register("doDotAction", (req, state) -> {
            state.dots.add(req.param.deepCopy());
            if ("1000000037".equals(req.str("eventId"))) {
                state.user(req.str("appUserId")).onlineSeconds += req.integer("b1", 0);
            }
            return new JsonObject();
        });
        server.register("doCommonLoginHis", (req, state) -> {
            state.user(req.str("appUserId")).loginDays.add(LocalDate.now());
            return new JsonObject();
        });
        server.register("getSysUserInfo", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            JsonObject o = user.wechat.deepCopy();
            o.addProperty("appId", req.str("appId"));
            o.addProperty("appUserId", user.appUserId);
            o.addProperty("sysUserId", user.sysUserId);
            o.add("payUserRedpacketInfoBo", user.userInfo(req.str("appId")));
            return o;
        });
        server.register("reportAdvertiserInfo", (req, state) -> new JsonObject());
    }

    /** The attribution reply: whether this install matched an ad channel, and which. */
    private static JsonObject attribution(BackendServer.Request req, BackendState state) {
        JsonObject o = new JsonObject();
        o.addProperty("isMatched", state.matched);
        o.addProperty("channel", req.str("channel"));
        o.addProperty("adChannel", state.matched ? state.adChannel : "");
        o.addProperty("adPlatform", state.matched ? state.adPlatform : "");
        o.addProperty("unionSite", "");
        return o;
    }
}
