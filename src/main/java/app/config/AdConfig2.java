package app.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote recipe for reading advertiser info out of ad SDK objects: per network and SDK version,
 * the chain of methods/fields that leads from the ad to its data.
 * {"switch":1, "at"|"gdt"|"jrtt"|"ks": {"<sdk version>": {"<ad type>": {"reflect":[..], "reflectEx":[..], "reflectExx":[..]}}}}
 * with each step {"className", "methodName", "fieldName"}; TopOn's ad types are splash, native, reward, interstitial.
 */
public class AdConfig2 {
    public boolean switchOn;
    public AtConfig at;
    public SdkConfig gdt;
    public SdkConfig jrtt;
    public SdkConfig ks;

    public static AdConfig2 parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            AdConfig2 config = new AdConfig2();
            config.switchOn = json.optInt("switch") == 1;
            JSONObject at = json.optJSONObject("at");
            config.at = at == null ? null : new AtConfig(SdkConfig.parse(at));
            config.gdt = SdkConfig.parse(json.optJSONObject("gdt"));
            config.jrtt = SdkConfig.parse(json.optJSONObject("jrtt"));
            config.ks = SdkConfig.parse(json.optJSONObject("ks"));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class MethodRef {
        public String className;
        public String methodName;
        public String fieldName;

        static List<MethodRef> parseList(JSONArray array) {
            if (array == null) {
                return null;
            }
            List<MethodRef> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    MethodRef ref = new MethodRef();
                    ref.className = item.optString("className");
                    ref.methodName = item.optString("methodName");
                    ref.fieldName = item.optString("fieldName");
                    list.add(ref);
                }
            }
            return list;
        }
    }

    public static class SdkReflectConfig {
        public List<MethodRef> reflectList;
        public List<MethodRef> reflectExList;
        public List<MethodRef> reflectExxList;

        static SdkReflectConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SdkReflectConfig config = new SdkReflectConfig();
            config.reflectList = MethodRef.parseList(json.optJSONArray("reflect"));
            config.reflectExList = MethodRef.parseList(json.optJSONArray("reflectEx"));
            config.reflectExxList = MethodRef.parseList(json.optJSONArray("reflectExx"));
            return config;
        }

        /** The extra step for one network ("jrtt", "gdt", "ks"), named by its className; null when absent. */
        public MethodRef findReflectEx(String key) {
            if (reflectExList != null) {
                for (MethodRef ref : reflectExList) {
                    if (TextUtils.equals(key, ref.className)) {
                        return ref;
                    }
                }
            }
            return null;
        }
    }

    /** Recipes of one network, by SDK version then ad type. */
    public static class SdkConfig {
        private final Map<String, Map<String, SdkReflectConfig>> versions = new HashMap<>();

        static SdkConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SdkConfig config = new SdkConfig();
            JSONArray names = json.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String version = names.optString(i);
                JSONObject types = json.optJSONObject(version);
                if (types == null) {
                    continue;
                }
                Map<String, SdkReflectConfig> byType = new HashMap<>();
                JSONArray typeNames = types.names();
                for (int t = 0; typeNames != null && t < typeNames.length(); t++) {
                    String type = typeNames.optString(t);
                    SdkReflectConfig reflectConfig = SdkReflectConfig.parse(types.optJSONObject(type));
                    if (reflectConfig != null) {
                        byType.put(type, reflectConfig);
                    }
                }
                config.versions.put(version, byType);
            }
            return config;
        }

        public SdkReflectConfig getReflectConfig(String sdkVersion, String adType) {
            Map<String, SdkReflectConfig> byType = versions.get(sdkVersion);
            return byType == null ? null : byType.get(adType);
        }

        public SdkReflectConfig findSdkReflectConfig(String sdkVersion, String adType) {
            return getReflectConfig(sdkVersion, adType);
        }
    }

    public static class AtConfig {
        private final SdkConfig config;

        AtConfig(SdkConfig config) {
            this.config = config;
        }

        public SdkReflectConfig getSplashConfig(String sdkVersion) {
            return config.getReflectConfig(sdkVersion, "splash");
        }

        public SdkReflectConfig getNativeConfig(String sdkVersion) {
            return config.getReflectConfig(sdkVersion, "native");
        }

        public SdkReflectConfig getRewardConfig(String sdkVersion) {
            return config.getReflectConfig(sdkVersion, "reward");
        }

        public SdkReflectConfig getInterstitialConfig(String sdkVersion) {
            return config.getReflectConfig(sdkVersion, "interstitial");
        }
    }
}
