// Stand-in for the app's backend: the small in-memory state the endpoints read and change
// (users with their coins, check-ins, red packets and withdrawals; dots; TA placements; the operator's settings).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendState {

    public static final class User {
        public final String appUserId;
        public final long userId;
        public final long firstSeen = System.currentTimeMillis();
        public String traceId = "";
        public String sysUserId = "";
        public JsonObject wechat = new JsonObject();
        public int gold;
        public double redPacket;
        public double currentRedPacket;
        public int redPacketSeq;
        public int continuousCheckinDays;
        public int totalCheckinDays;
        public LocalDate lastCheckin;
        public final Set<LocalDate> loginDays = new HashSet<>();
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public long onlineSeconds;
        public boolean abnormal;
        public int status;

        User(String appUserId, long userId) {
            this.appUserId = appUserId;
            this.userId = userId;
        }

        public boolean checkedInToday() {
            return LocalDate.now().equals(lastCheckin);
        }

        /** The UserInfo object of the replies (field names as the client reads them). */
        public JsonObject userInfo(String appId) {
            JsonObject o = new JsonObject();
            o.addProperty("appId", appId);
            o.addProperty("appUserId", appUserId);
            o.addProperty("sysUserId", sysUserId);
            o.addProperty("leftGold", gold);
            o.addProperty("leftRedpacket", redPacket);
            o.addProperty("currentRedpacket", currentRedPacket);
            o.addProperty("currentRedPacketSeq", redPacketSeq);
            o.addProperty("continuousChekcinDays", continuousCheckinDays);
            o.addProperty("isTodayChekcin", checkedInToday() ? 1 : 0);
            o.addProperty("totalCheckinDays", totalCheckinDays);
            o.addProperty("isNewUserRedPacket", redPacketSeq > 0 ? 1 : 0);
            o.addProperty("isNewUserWithdraw", withdrawals.isEmpty() ? 1 : 0);
            o.addProperty("totalLoginDays", loginDays.size());
            return o;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private long nextUserId = 1;

    /** Every request served, in order. */
    public final List<BackendServer.Request> log = new ArrayList<>();
    /** doDotAction params, in order. */
    public final List<JsonObject> dots = new ArrayList<>();
    /** callbackEvent names, in order. */
    public final List<String> attributionEvents = new ArrayList<>();
    /** galnonix doToAdsEvent log entries (eventId, adPlacementId, sourceType, ...), in order. */
    public final List<JsonObject> taEvents = new ArrayList<>();

    // The operator's settings (what the real service is configured with).
    /** Whether users are matched to an ad channel (attribution). */
    public boolean matched;
    public String adChannel = "";
    public String adPlatform = "";
    /** getPayAppConfigInfo "jsonParam": serviceSuspensionNotice, agreementCfg, permissionCfg. */
    public JsonObject appConfig = new JsonObject();
    /** getPayOldClientConfig "config". */
    public JsonObject clientConfig = new JsonObject();
    /** getPayPlanScene: scene id -> array of ad sources (AdsInfo). */
    public JsonObject adPlan = new JsonObject();
    /** galnonix getAdSource "appInfo": the app id of each ad network ({sourceType, appId}). */
    public JsonArray taApps = new JsonArray();
    /** galnonix getAdSource "adSources": TA placement id -> {adPlacement{adType}, waterfall: levels of sources, in order}. */
    public JsonObject taPlacements = new JsonObject();
    /** getInitInfo "userOnlineTime": the heartbeat interval in seconds. */
    public int heartbeatSeconds = 30;
    /** getExitAdConfig "status": 1 = the exit ad is on. */
    public boolean exitAdOn;
    public String wxAppId = "";
    public String wxAppKey = "";

    public User user(String appUserId) {
        User user = users.get(appUserId);
        if (user == null) {
            user = new User(appUserId, nextUserId++);
            users.put(appUserId, user);
        }
        return user;
    }

    public User userBySysId(String sysUserId) {
        for (User user : users.values()) {
            if (!sysUserId.isEmpty() && sysUserId.equals(user.sysUserId)) {
                return user;
            }
        }
        return null;
    }

    public String newTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
