/*
 * Fetches ad configuration per scene and answers lookups from it. fetchAdConfig downloads a JSON
 * object keyed by scene, stores each value as text in the "sp_name_tosdk_ad_config" preferences
 * and clears both in-memory caches. getAdConfigList then parses a scene's stored JSON array into
 * AdsInfo entries when it is asked for. A scene's first entry may point to another scene through
 * "b5", and sceneCache remembers for hasPayPlan whether that redirect was used. When a lookup
 * finds nothing after a failed fetch, a retry starts at most once a minute.
 */
package app.sdk.runtime;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.AdsInfo;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    /**
     * Set after a non-empty response is applied, even if its JSON failed to parse partway.
     */
    private boolean loaded = false;

    private boolean fetchFailed = false;                // 最后一次拉取配置信息失败
    private long lastFetchTime = 0;                     // 最后一次拉取配置信息时间
    private boolean payPlanSceneEnabled = false;        // 充值计划是否开启过

    /**
     * Parsed lists per scene, at most 20 entries since LruCache counts each entry as size 1 by
     * default; only non-empty lists are stored.
     */
    private LruCache<String, LinkedList<AdsInfo>> adCache = new LruCache<>(20);
    /**
     * Maps a scene to whether its list came from a "b5" redirect; filled only when a non-empty
     * stored array is parsed, and cleared together with adCache.
     */
    private Map<String, Boolean> sceneCache = new HashMap<>();

    //<editor-fold defaultState="collapsed" desc="Singleton">
    static class InstanceHolder {
        private final static AdConfigHelper instance = new AdConfigHelper();
    }

    public static AdConfigHelper getInstance() {
        return InstanceHolder.instance;
    }
    //</editor-fold>

    public static final String TAG = "AdConfigHelper";


    public boolean isLoaded() {
        return loaded;
    }

    public String getAdConfigType1(String scene) {
        return getAdContent(scene, "1");
    }

    public String getAdConfigType2(String scene) {
        return getAdContent(scene, "2");
    }

    public String getAdConfigType3(String scene) {
        return getAdContent(scene, "3");
    }

    /**
     * A scene not yet in sceneCache is resolved once so the flag gets set; a scene with no stored
     * data still returns false.
     */
    public boolean hasPayPlan(String scene) {
        if (!sceneCache.containsKey(scene)) {
            getAdConfigList(scene);
        }
        Boolean value = sceneCache.get(scene);
        return value != null ? value : false;
    }

    /**
     * Returns the available id of the first non-null entry whose platform equals the code, or ""
     * when the list is null, empty or has no match.
     */
    private String getAdContent(String scene, String platform) {
        String adsId = "";
        LinkedList<AdsInfo> adsInfos = getAdConfigList(scene);
        if (adsInfos != null) {
            for (AdsInfo info : adsInfos) {
                if (info == null) {
                    continue;
                }
                if (platform.equals(info.getAdsPlatform())) {
                    adsId = info.getAvailableAdsId();
                    break;
                }
            }
        }
        return adsId;
    }

    /**
     * Returns null for an empty scene, a missing or empty stored array, or a JSON error hit before
     * the list is built; returns an empty list when entries exist but none parse, which is neither
     * cached nor triggers a retry.
     */
    public LinkedList<AdsInfo> getAdConfigList(String scene) {
        LinkedList<AdsInfo> adConfigList = null;
        if (!TextUtils.isEmpty(scene)) {
            adConfigList = adCache.get(scene);
            if (adConfigList == null) {
                SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_name_tosdk_ad_config");
                String json = sharedPrefs.getString(scene);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        int initial = jsonArray.length();
                        if (initial > 0) {
                            JSONObject jb0 = jsonArray.getJSONObject(0);
                            // The literal text "null" counts as no redirect. The recursive lookup
                            // caches under its own key, and the same list is then cached under
                            // this scene too.
                            String anotherScene = jb0.optString("b5");
                            if (!TextUtils.isEmpty(anotherScene) && !"null".equals(anotherScene)) {
                                adConfigList = getAdConfigList(anotherScene);
                            }
                            if (adConfigList == null || adConfigList.isEmpty()) {
                                sceneCache.put(scene, false);
                                adConfigList = new LinkedList<>();
                                for (int i = 0; i < initial; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject != null) {
                                        AdsInfo adsInfo = AdsInfo.fromJson(jsonObject);
                                        if (adsInfo != null) {
                                            adConfigList.add(adsInfo);
                                        }
                                    }
                                }
                            } else {
                                sceneCache.put(scene, true);
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                if (adConfigList != null && !adConfigList.isEmpty()) {
                    adCache.put(scene, adConfigList);
                }
            }
        }
        if (adConfigList == null) {
            refreshIfStale();
        }
        if (Logger.isEnabled()) {
            if (adConfigList == null) {
                Logger.d("ToSdk", TAG, "getAdConfigList", scene, "no matching AdConfigList");
            } else {
                Logger.d("ToSdk", TAG, "getAdConfigList", scene, adConfigList.toString());
            }

        }
        return adConfigList;
    }

    public void fetchAdConfig(final boolean force) {
        // Stamped before the request, so refreshIfStale measures from the start of the last
        // attempt, whether it succeeded or not.
        lastFetchTime = System.currentTimeMillis();
        SdkApi.getPayPlanConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                if (!TextUtils.isEmpty(data)) {
                    Logger.d(TAG, "getPayPlanScene", force, payPlanSceneEnabled);
                    // A non-forced response arriving after a forced one was applied is dropped
                    // here, before fetchFailed is reset.
                    if (!force && payPlanSceneEnabled) { // 后台刷新配置
                        return;
                    }
                    fetchFailed = false;
                    SharedPrefs adConfigSp = SharedPrefs.getInstance("sp_name_tosdk_ad_config");
                    // Stored data and both caches are cleared before parsing, so a parse error
                    // leaves the scenes empty rather than stale.
                    adConfigSp.clear();
                    adCache.evictAll();
                    sceneCache.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator<String> key = jsonObject.keys();
                        while (key.hasNext()) {
                            String next = key.next();
                            // optString turns each scene's array into its JSON text, which
                            // getAdConfigList parses back.
                            String nextValue = jsonObject.optString(next);
                            adConfigSp.putString(next, nextValue);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    loaded = true;
                    if (force) {
                        payPlanSceneEnabled = true;
                    }
                }
            }

            @Override
            public void onItemError(int code, String message) {
                fetchFailed = true;
            }
        });
    }

    private void refreshIfStale() {
        // Example: last attempt at 10 000 ms and now 70 001 ms gives 60 001 > 60 000, so a
        // non-forced fetch runs; without an earlier failure nothing is retried.
        if (fetchFailed && (System.currentTimeMillis() - lastFetchTime > 60 * 1000)) {
            fetchAdConfig(false);
        }
    }
}
