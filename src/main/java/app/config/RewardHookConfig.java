/*
 * Parses a reward hook setup: an enabled flag, a count limit, an hour limit and a map from scene
 * id to replacement scene id. findHookScene decides on each call whether a scene is replaced,
 * using the time since first init from InitState and a count stored in SharedPrefs.
 */
package app.config;

import android.text.TextUtils;

import app.sdk.runtime.InitState;

import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardHookConfig {
	private static final String TAG = "RewardVideoHoConfig";

	public boolean enabled;
	public int hookCount;
	public int hookHours;
	public Map<String, String> hookScenes;

	/**
	 * Returns null only for empty input. Invalid JSON still yields a config with enabled false, so
	 * findHookScene returns null; a failure partway through keeps the fields already read.
	 */
	public static RewardHookConfig fromJson(String rewardHook) {
		if (TextUtils.isEmpty(rewardHook)) {
			return null;
		}

		RewardHookConfig config = new RewardHookConfig();
		try {
			JSONObject state = new JSONObject(rewardHook);
			config.enabled = state.optInt(CipherUtils.decrypt("")) == 1;
			config.hookCount = state.optInt(CipherUtils.decrypt(""));
			config.hookHours = state.optInt(CipherUtils.decrypt(""));
			JSONObject sceneObj = state.optJSONObject(CipherUtils.decrypt(""));
			if (sceneObj != null) {
				Map<String, String> scenes = new HashMap<>();
				Iterator<String> it = sceneObj.keys();
				while (it.hasNext()) {
					String s = it.next();

					// Each value is stored as text under its scene key, and lookups go by key, so
					// iteration order does not matter.
					scenes.put(s, sceneObj.optString(s));
				}

				config.hookScenes = scenes;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return config;
	}

	// Returns the replacement scene id while still within hookHours of the first init
	// or below hookCount hooks, otherwise null.
	public String findHookScene(String sceneId) {
		if (enabled && hookScenes != null && hookScenes.containsKey(sceneId)) {
			String hookSceneId = hookScenes.get(sceneId);
			// The time window is checked first, and if it has passed or hookHours is 0, the count
			// check can still return the replacement. With hookHours 24 and hookCount 3, a call 30
			// hours after first init with 2 hooks stored returns the replacement through the count
			// branch.
			if (hookHours > 0) {
				long firstTime = InitState.getFirstInitTime();
				long passedTime = System.currentTimeMillis() - firstTime;
				// The 60L makes the product a long; 1000 hours is 3,600,000,000 ms, which would
				// overflow int arithmetic.
				if (passedTime <= hookHours * 60L * 60 * 1000) {
					Logger.d("ToSdk", TAG, "hookHours", hookHours, sceneId, "hookSceneId", hookSceneId);
					return hookSceneId;
				}
			}

			if (hookCount > 0) {
				SharedPrefs prefs = SharedPrefs.getInstance("sp_name_common");
				// Reads the stored count, or 0 if it was never written; this method only reads it.
				int hookedCount = prefs.getIntOr("sp_key_reward_video_hook_count", 0);
				if (hookedCount < hookCount) {
					Logger.d("ToSdk", TAG, "hookCount", hookedCount, hookCount, sceneId, "hookSceneId", hookSceneId);
					return hookSceneId;
				}
			}
		}

		return null;
	}
}
