// Stand-in for the app's backend: the rewards endpoints (coins, check-ins, red packets, phone cards,
// withdrawals, lottery, feedback, COS keys, widget) and WeChat's web API (access token, user info),
// which WXEntryActivity reaches through the same base-URL setting.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class WithdrawEndpoints {

    /** Rewards state of one user beside BackendState.User. */
    static final class Wallet {
        double cost;
        int activeValue;
        final Set<LocalDate> activeDays = new HashSet<>();
        final Map<String, Double> nums = new HashMap<>();
        final Map<String, String> configs = new HashMap<>();
        final Set<Integer> cardDays = new HashSet<>();
        final Set<Integer> lotteryCheckins = new HashSet<>();
        LocalDate lastLotteryCheckin;
        int draws;
        int extraDraws;
        int fragments;
        final List<JsonObject> feedback = new ArrayList<>();
    }

    /** The operator's settings and the orders, for one server. */
    static final class Store {
        final Map<String, Wallet> wallets = new HashMap<>();
        final Map<String, JsonObject> orders = new HashMap<>();
        final Map<String, String> wxTokens = new HashMap<>();
        final List<String> prizeMessages = new ArrayList<>();
        final Random random = new Random();
        /** Coin tiers (typeValue 1): gold, income. */
        final double[][] coinTiers = {{3000, 0.3}, {10000, 1}, {50000, 5}};
        /** Check-in tiers (typeValue 3): withdrawDay, income. */
        final double[][] checkInTiers = {{7, 1}, {3, 0.3}};
        /** Red-packet tiers (typeValue 4/6) and phone-card tiers (typeValue 5): income, loginDay. */
        final double[][] redPacketTiers = {{0.3, 0}, {10, 3}, {100, 15}};
        final double[][] cardTiers = {{10, 7}, {30, 15}};
        final double[] cardDayIncome = {0.5, 0.5, 1, 1, 1.5, 1.5, 4};
        final int drawsPerDay = 10;
        /** Draws a user can add a day (videos, check-in progress): draw/getConfig addCountLimit. */
        final int drawAddLimit = 5;
        final int lotteryFinishValue = 10;

        Wallet wallet(String appUserId) {
            return wallets.computeIfAbsent(appUserId, k -> new Wallet());
        }
    }

    private static final String[] PRIZES = {"5金币", "谢谢参与", "手机碎片", "20金币", "0.3元红包", "手机碎片"};

    public static void register(BackendServer server) {
        Store store = new Store();

        server.register("getSysUserInfo", (req, state) -> sysUser(req, state, store));
        server.register("doBindingUser", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            if (req.str("wechatUnionId").isEmpty() || req.str("wechatOpenId").isEmpty()) {
                throw new BackendServer.ApiError(10040, "微信信息不完整");
            }
            if (user.sysUserId.isEmpty()) {
                user.sysUserId = "sys" + user.userId;
                user.gold += req.integer("originGoldValue", 0);
            }
            for (String key : new String[]{"wechatHeadImgurl", "wechatNickname", "wechatOpenId", "wechatUnionId"}) {
                user.wechat.addProperty(key, req.str(key));
            }
            return sysUser(req, state, store);
        });
        server.register("doDelBindUser", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            user.sysUserId = "";
            user.wechat = new JsonObject();
            return new JsonObject();
        });

        // coins
        server.register("doGoldAward", (req, state) -> award(req, state, store, req.num("awardValue", 0)));
        server.register("v2/doGoldAward", (req, state) -> award(req, state, store,
                req.str("awardValue").isEmpty() ? 100 * Math.max(1, req.integer("configType", 1)) : req.num("awardValue", 0)));
        server.register("doGoldConsume", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            int value = req.integer("awardValue", 0);
            if (value <= 0 || value > user.gold) {
                throw new BackendServer.ApiError(100012, "金币不足");
            }
            user.gold -= value;
            return userInfo(req, user, store);
        });
        server.register("clearCommonUserGoldCoin", (req, state) -> {
            state.user(req.str("appUserId")).gold = 0;
            return new JsonObject();
        });
        server.register("getCommonUserGold", (req, state) -> one("gold", state.user(req.str("appUserId")).gold));
        server.register("handleCommonUserGold", (req, state) -> {
            JsonObject body = encrypted(req);
            BackendState.User user = state.user(req.str("appUserId"));
            user.gold = body.get("gold").getAsInt();
            return one("gold", user.gold);
        });
        server.register("getCommonUserNum", (req, state) ->
                one("num", store.wallet(req.str("appUserId")).nums.getOrDefault(req.str("numType"), 0d)));
        server.register("handleCommonUserNum", (req, state) -> {
            JsonObject body = encrypted(req);
            Map<String, Double> nums = store.wallet(req.str("appUserId")).nums;
            String type = body.get("numType").getAsString();
            nums.put(type, nums.getOrDefault(type, 0d) + body.get("num").getAsDouble());
            return one("num", nums.get(type));
        });
        server.register("getCommonUserConfig", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("config", store.wallet(req.str("appUserId")).configs.getOrDefault(req.str("configType"), ""));
            return o;
        });
        server.register("setCommonUserConfig", (req, state) -> {
            JsonObject body = encrypted(req);
            String config = body.get("config").getAsString();
            store.wallet(req.str("appUserId")).configs.put(body.get("configType").getAsString(), config);
            JsonObject o = new JsonObject();
            o.addProperty("config", config);
            return o;
        });
        server.register("getUserActiveValue", (req, state) -> active(req, state, store));
        server.register("reportUserActiveValue", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            wallet.activeValue += req.integer("value", 0);
            wallet.activeDays.add(LocalDate.now());
            return active(req, state, store);
        });

        // check-ins
        server.register("doCheckIn", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            if (req.integer("typeValue", 1) == 2) {
                Wallet wallet = store.wallet(user.appUserId);
                int day = req.integer("id", 0);
                if (day < 1 || day > 7 || wallet.cardDays.contains(day) || day != wallet.cardDays.size() + 1) {
                    throw new BackendServer.ApiError(100020, "签到失败");
                }
                wallet.cardDays.add(day);
                wallet.cost += store.cardDayIncome[day - 1];
                return userInfo(req, user, store);
            }
            if (user.checkedInToday()) {
                throw new BackendServer.ApiError(100019, "今日已签到");
            }
            user.continuousCheckinDays = LocalDate.now().minusDays(1).equals(user.lastCheckin) ? user.continuousCheckinDays + 1 : 1;
            user.totalCheckinDays++;
            user.lastCheckin = LocalDate.now();
            user.gold += req.integer("awardValue", 0);
            return userInfo(req, user, store);
        });
        server.register("doUpdateCheckIn", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            if (user.lastCheckin != null) {
                user.lastCheckin = user.lastCheckin.minusDays(1);
            }
            return new JsonObject();
        });
        server.register("getListPayCostConfig", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            JsonArray list = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject o = new JsonObject();
                boolean signed = wallet.cardDays.contains(day);
                o.addProperty("id", String.valueOf(day));
                o.addProperty("appId", req.str("appId"));
                o.addProperty("dayNum", day);
                o.addProperty("income", store.cardDayIncome[day - 1]);
                o.addProperty("status", signed ? 2 : 1);
                o.addProperty("statusName", signed ? "已签到" : "未签到");
                o.addProperty("documents", "第" + day + "天");
                list.add(o);
            }
            return list;
        });

        // withdraw configs and orders
        for (String api : new String[]{"getWithdrawConfigList", "listPayWithdrawConfigList", "getRedPacketConfigList"}) {
            server.register(api, (req, state) -> tiers(req, state, store));
        }
        server.register("getCpaConfig", (req, state) -> {
            if (state.userBySysId(req.str("sysUserId")) == null) {
                throw new BackendServer.ApiError(100004, "用户未登录");
            }
            return new JsonObject();
        });
        server.register("doWithdrawApply", (req, state) -> {
            BackendState.User user = state.userBySysId(req.str("sysUserId"));
            if (user == null) {
                throw new BackendServer.ApiError(100004, "用户未登录");
            }
            int gold = req.integer("gvalue", 0);
            if (gold > user.gold) {
                throw new BackendServer.ApiError(100017, "金币不足");
            }
            for (JsonObject done : user.withdrawals) {
                if (req.str("id").equals(done.get("configId").getAsString())
                        && LocalDate.now().toString().equals(done.get("day").getAsString())) {
                    throw new BackendServer.ApiError(100100, "今日该档位已提现");
                }
            }
            user.gold -= gold;
            return order(user, store, req.str("id"), req.str("inValue"));
        });
        server.register("doWithdrawApplyByThere", (req, state) -> {
            BackendState.User user = state.userBySysId(req.str("sysUserId"));
            if (user == null) {
                throw new BackendServer.ApiError(100004, "用户未登录");
            }
            double income = req.num("income", 0);
            Wallet wallet = store.wallet(user.appUserId);
            if (req.integer("grade", 0) == 2) {
                if (income > wallet.cost) {
                    throw new BackendServer.ApiError(100017, "话费余额不足");
                }
                wallet.cost -= income;
            } else {
                if (income > user.redPacket) {
                    throw new BackendServer.ApiError(100017, "红包余额不足");
                }
                user.redPacket = round(user.redPacket - income);
            }
            return order(user, store, req.str("id"), req.str("income"));
        });
        server.register("getPayWithdrawDetails", (req, state) -> {
            JsonObject order = store.orders.get(req.str("orderId"));
            if (order == null) {
                throw new BackendServer.ApiError(100016, "订单不存在");
            }
            // The transfer completes on the first status query.
            if (order.get("isSuccess").getAsInt() == 0) {
                order.addProperty("isSuccess", 1);
                order.addProperty("successTime", System.currentTimeMillis());
                order.addProperty("status", "提现成功");
            }
            return order;
        });
        server.register("getWithdrawList", (req, state) -> {
            BackendState.User user = state.userBySysId(req.str("sysUserId"));
            List<JsonObject> all = user == null ? new ArrayList<>() : user.withdrawals;
            int page = Math.max(1, req.integer("current", 1));
            int from = (page - 1) * 10;
            if (from >= all.size()) {
                throw new BackendServer.ApiError(100015, "没有更多记录");
            }
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - from; i >= Math.max(0, all.size() - from - 10); i--) {
                list.add(all.get(i));
            }
            return list;
        });
        server.register("getWithdrawWidgetsConfig", (req, state) -> {
            BackendState.User user = state.userBySysId(req.str("sysUserId"));
            if (user == null) {
                user = state.user(req.str("appUserId"));
            }
            double target = store.coinTiers[store.coinTiers.length - 1][0];
            for (double[] tier : store.coinTiers) {
                if (tier[0] > user.gold) {
                    target = tier[0];
                    break;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalWithdrawCount", user.withdrawals.size());
            o.add("withdrawConfigBo", one("gold", (int) target));
            o.add("redpacketInfoBo", one("leftGold", user.gold));
            return o;
        });

        // red packets and phone cards
        server.register("getAdsRedpacketConfig", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("currentRedPacketSeq", state.user(req.str("appUserId")).redPacketSeq);
            o.addProperty("once", 1);
            o.addProperty("two", 0);
            o.addProperty("there", 1);
            o.addProperty("four", 0);
            o.addProperty("five", 1);
            o.addProperty("probability", 50);
            o.addProperty("gap", 30);
            o.addProperty("documents", "红包还在路上，%s秒后再来");
            return o;
        });
        server.register("doRedPacketAward", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            double amount = req.num("awardValue", 0);
            if (amount <= 0) {
                amount = nextRedPacket(user.redPacket);
            }
            return redPacket(req, user, store, amount);
        });
        server.register("doRedPacketAwardByThere", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            return redPacket(req, user, store, nextRedPacket(user.redPacket));
        });
        server.register("getUserRedPacketInfo", (req, state) -> userInfo(req, state.user(req.str("appUserId")), store));
        server.register("doCostAward", (req, state) -> {
            BackendState.User user = state.user(req.str("appUserId"));
            Wallet wallet = store.wallet(user.appUserId);
            double amount = nextRedPacket(wallet.cost);
            wallet.cost = round(wallet.cost + amount);
            user.currentRedPacket = amount;
            user.redPacketSeq++;
            return userInfo(req, user, store);
        });

        // lottery
        server.register("draw/getConfig", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", 1);
            o.addProperty("appId", req.str("appId"));
            o.addProperty("startTime", LocalDate.now().toString());
            o.addProperty("endTime", LocalDate.now().plusDays(30).toString());
            o.addProperty("status", true);
            o.addProperty("addCountLimit", store.drawAddLimit);
            o.addProperty("title", "幸运大转盘");
            o.addProperty("prizeName", "手机");
            o.addProperty("prizePicUrl", "");
            o.addProperty("headerPicUrl", "");
            o.addProperty("finishValue", store.lotteryFinishValue);
            o.addProperty("abTest", false);
            o.addProperty("abTestStatus", "");
            o.addProperty("ruleUrl", "");
            o.addProperty("footerExplainDesc", "");
            return o;
        });
        server.register("draw/getPrizeConfig", (req, state) -> prizes(req.integer("activityId", 1)));
        server.register("draw/getPrizeMsgList", (req, state) -> {
            JsonArray list = new JsonArray();
            store.prizeMessages.forEach(list::add);
            return list;
        });
        server.register("draw/getChangeCount", (req, state) -> changes(store.wallet(req.str("appUserId")), store));
        server.register("draw/getProgress", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("curProgressValue", store.wallet(req.str("appUserId")).fragments);
            o.addProperty("targetProgressValue", store.lotteryFinishValue);
            return o;
        });
        server.register("draw/doDraw", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            boolean adDraw = "true".equals(req.str("adDraw")) || "1".equals(req.str("adDraw"));
            if (adDraw && wallet.extraDraws < store.drawAddLimit) {
                wallet.extraDraws++;
            }
            if (wallet.draws >= store.drawsPerDay + wallet.extraDraws) {
                throw new BackendServer.ApiError(100030, "今日抽奖次数已用完");
            }
            wallet.draws++;
            int index = store.random.nextInt(PRIZES.length);
            BackendState.User user = state.user(req.str("appUserId"));
            if (PRIZES[index].endsWith("金币")) {
                user.gold += Integer.parseInt(PRIZES[index].replace("金币", ""));
            } else if (PRIZES[index].contains("碎片")) {
                wallet.fragments++;
            } else if (PRIZES[index].endsWith("红包")) {
                user.redPacket = round(user.redPacket + 0.3);
            }
            if (index != 1) {
                store.prizeMessages.add("用户" + user.userId + "抽中了" + PRIZES[index]);
            }
            return one("prizeConfigId", index + 1);
        });
        server.register("draw/addChange", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            if (wallet.extraDraws >= store.drawAddLimit) {
                throw new BackendServer.ApiError(100031, "今日增加次数已用完");
            }
            wallet.extraDraws++;
            return new JsonObject();
        });
        server.register("draw/getCheckInConfig", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            JsonArray prizes = prizes(req.integer("activityId", 1));
            JsonArray list = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject prize = prizes.get(day % prizes.size()).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("activityId", req.integer("activityId", 1));
                o.addProperty("day", day);
                o.addProperty("id", day);
                o.addProperty("isChecked", wallet.lotteryCheckins.contains(day));
                o.addProperty("name", "第" + day + "天");
                o.addProperty("prizeConfigId", prize.get("id").getAsInt());
                o.add("drawPrizeConfig", prize);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("toadyIsCheckIn", LocalDate.now().equals(wallet.lastLotteryCheckin));
            o.add("checkInConfigList", list);
            return o;
        });
        server.register("draw/doCheckIn", (req, state) -> {
            Wallet wallet = store.wallet(req.str("appUserId"));
            int day = req.integer("checkInId", 0);
            if (LocalDate.now().equals(wallet.lastLotteryCheckin) || wallet.lotteryCheckins.contains(day)) {
                throw new BackendServer.ApiError(100019, "今日已签到");
            }
            wallet.lotteryCheckins.add(day);
            wallet.lastLotteryCheckin = LocalDate.now();
            return new JsonObject();
        });

        // feedback and upload keys
        server.register("doFeedbackInfo", (req, state) -> {
            if (req.str("questionStr").trim().isEmpty()) {
                throw new BackendServer.ApiError(100001, "问题描述为空");
            }
            store.wallet(req.str("appUserId")).feedback.add(req.param.deepCopy());
            return new JsonObject();
        });
        server.register("getCosSign", (req, state) -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject credential = new JsonObject();
            credential.addProperty("tmpSecretId", UUID.randomUUID().toString());
            credential.addProperty("tmpSecretKey", UUID.randomUUID().toString());
            credential.addProperty("sessionToken", state.newTraceId());
            JsonObject o = new JsonObject();
            o.add("cosSignBo", credential);
            o.addProperty("requestId", state.newTraceId());
            o.addProperty("expiration", String.valueOf(now + 1800));
            o.addProperty("startTime", now);
            o.addProperty("expiredTime", now + 1800);
            return o;
        });

        // WeChat's web API
        server.registerGet("sns/oauth2/access_token", (req, state) -> {
            if (state.wxAppId.isEmpty() || !state.wxAppId.equals(req.str("appid")) || !state.wxAppKey.equals(req.str("secret"))) {
                return wxError(40125, "invalid appsecret");
            }
            if (req.str("code").isEmpty() || !"authorization_code".equals(req.str("grant_type"))) {
                return wxError(40029, "invalid code");
            }
            String token = state.newTraceId();
            String openId = "o" + Integer.toHexString(req.str("code").hashCode());
            store.wxTokens.put(token, openId);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", state.newTraceId());
            o.addProperty("openid", openId);
            o.addProperty("scope", "snsapi_userinfo");
            return o;
        });
        server.registerGet("sns/userinfo", (req, state) -> {
            String openId = store.wxTokens.get(req.str("access_token"));
            if (openId == null || !openId.equals(req.str("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", openId);
            o.addProperty("nickname", "微信用户" + openId.substring(1, 5));
            o.addProperty("sex", 0);
            o.addProperty("province", "");
            o.addProperty("city", "");
            o.addProperty("country", "CN");
            o.addProperty("headimgurl", "");
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", "u" + openId.substring(1));
            return o;
        });
    }

    private static JsonObject sysUser(BackendServer.Request req, BackendState state, Store store) {
        BackendState.User user = state.user(req.str("appUserId"));
        JsonObject o = user.wechat.deepCopy();
        o.addProperty("appId", req.str("appId"));
        o.addProperty("appUserId", user.appUserId);
        o.addProperty("sysUserId", user.sysUserId);
        o.add("payUserRedpacketInfoBo", userInfo(req, user, store));
        return o;
    }

    /** BackendState's UserInfo plus the phone-card and red-packet balances these pages read. */
    private static JsonObject userInfo(BackendServer.Request req, BackendState.User user, Store store) {
        JsonObject o = user.userInfo(req.str("appId"));
        Wallet wallet = store.wallet(user.appUserId);
        o.addProperty("leftCost", wallet.cost);
        o.addProperty("newLeftRedpacket", String.valueOf(user.redPacket));
        o.addProperty("newSumRedpacket", String.valueOf(user.redPacket));
        return o;
    }

    private static JsonObject award(BackendServer.Request req, BackendState state, Store store, double value) throws BackendServer.ApiError {
        if (value <= 0) {
            throw new BackendServer.ApiError(100011, "奖励金币必须大于0");
        }
        BackendState.User user = state.user(req.str("appUserId"));
        user.gold += (int) value;
        return userInfo(req, user, store);
    }

    private static JsonObject active(BackendServer.Request req, BackendState state, Store store) {
        Wallet wallet = store.wallet(req.str("appUserId"));
        JsonObject o = new JsonObject();
        o.addProperty("activeDayCount", wallet.activeDays.size());
        o.addProperty("appId", req.str("appId"));
        o.addProperty("appUserId", req.str("appUserId"));
        o.addProperty("sysUserId", req.str("sysUserId"));
        o.addProperty("lastActiveDate", LocalDate.now().toString());
        o.addProperty("value", wallet.activeValue);
        return o;
    }

    private static JsonArray tiers(BackendServer.Request req, BackendState state, Store store) {
        int type = req.integer("typeValue", 1);
        BackendState.User user = state.user(req.str("appUserId"));
        JsonArray list = new JsonArray();
        int id = type * 100;
        if (type == 1) {
            for (double[] tier : store.coinTiers) {
                list.add(tier(++id, type, (int) tier[0], tier[1], 0, 0, user));
            }
        } else if (type == 3) {
            for (double[] tier : store.checkInTiers) {
                list.add(tier(++id, type, 0, tier[1], (int) tier[0], 0, user));
            }
        } else {
            for (double[] tier : type == 5 ? store.cardTiers : store.redPacketTiers) {
                list.add(tier(++id, type, 0, tier[0], 0, (int) tier[1], user));
            }
        }
        return list;
    }

    private static JsonObject tier(int id, int type, int gold, double income, int withdrawDay, int loginDay, BackendState.User user) {
        boolean usedToday = false;
        for (JsonObject done : user.withdrawals) {
            usedToday |= String.valueOf(id).equals(done.get("configId").getAsString())
                    && LocalDate.now().toString().equals(done.get("day").getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("gold", String.valueOf(gold));
        o.addProperty("income", String.valueOf(income));
        o.addProperty("typeValue", type);
        o.addProperty("typeName", type == 5 ? "话费" : "现金");
        o.addProperty("isNewUser", 0);
        o.addProperty("leftCount", usedToday ? 0 : 1);
        o.addProperty("withdrawDay", withdrawDay);
        o.addProperty("loginDay", loginDay);
        o.addProperty("grade", 0);
        o.addProperty("conditionType", 0);
        o.addProperty("orderStatus", 0);
        o.addProperty("orderStatusName", "可提现");
        o.addProperty("userApplyType", 0);
        o.addProperty("userApplyRestCount", usedToday ? 0 : 1);
        o.addProperty("goneMessage", "该档位今日已提现");
        return o;
    }

    private static JsonObject order(BackendState.User user, Store store, String configId, String income) {
        String orderId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("orderId", orderId);
        record.addProperty("configId", configId);
        record.addProperty("day", LocalDate.now().toString());
        record.addProperty("createTime", now);
        record.addProperty("serialNum", orderId);
        record.addProperty("amount", income);
        record.addProperty("status", "审核中");
        record.addProperty("isSuccess", 0);
        user.withdrawals.add(record);
        store.orders.put(orderId, record);
        JsonObject o = new JsonObject();
        o.addProperty("isPoll", 1);
        o.addProperty("orderId", orderId);
        o.addProperty("pollNum", 3);
        o.addProperty("income", income);
        o.addProperty("applyTime", now);
        o.addProperty("orderStatus", 1);
        o.addProperty("orderStatusName", "审核中");
        return o;
    }

    private static JsonObject redPacket(BackendServer.Request req, BackendState.User user, Store store, double amount) {
        user.redPacket = round(user.redPacket + amount);
        user.currentRedPacket = amount;
        user.redPacketSeq++;
        return userInfo(req, user, store);
    }

    /** Each packet is a twentieth of what is left to 100, at least one cent. */
    private static double nextRedPacket(double balance) {
        return Math.max(0.01, round((100 - balance) / 20));
    }

    private static JsonObject changes(Wallet wallet, Store store) {
        JsonObject o = new JsonObject();
        o.addProperty("curTotalCount", Math.max(0, store.drawsPerDay + wallet.extraDraws - wallet.draws));
        o.addProperty("limitCount", store.drawAddLimit);
        o.addProperty("restLimitCount", store.drawAddLimit - wallet.extraDraws);
        return o;
    }

    private static JsonArray prizes(int activityId) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < PRIZES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("activityId", activityId);
            o.addProperty("id", i + 1);
            o.addProperty("name", PRIZES[i]);
            o.addProperty("picUrl", "");
            o.addProperty("targetType", 1);
            o.addProperty("type", i == 1 ? 2 : 1);
            o.addProperty("value", i == 1 ? 0 : i + 1);
            list.add(o);
        }
        return list;
    }

    /** encryptStr: the client's codec passes text it cannot encrypt (no key here) through as JSON. */
    private static JsonObject encrypted(BackendServer.Request req) throws BackendServer.ApiError {
        try {
            return JsonParser.parseString(req.str("encryptStr")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(100002, "encryptStr无法解析");
        }
    }

    private static JsonObject one(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private WithdrawEndpoints() {
    }
}
