/*
 * Keeps one static DialogLimitConfig parsed from JSON, holding a dialog switch, a count limit and
 * an interval in minutes; the static getters return 0 or false until a response has parsed.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLimitConfig {

	private boolean dialogEnabled;

	private int limitIntervalMins;

	private int limitCount;

	private static DialogLimitConfig instance;

	/**
	 * Empty input and invalid JSON both leave any earlier instance in place. The new instance is
	 * published only after all three fields are set, so readers never see it half filled.
	 */
	public static void load(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			DialogLimitConfig config = new DialogLimitConfig();
			config.dialogEnabled = jsonObject.optInt("dialogSw") == 1;
			config.limitIntervalMins = jsonObject.optInt("limitIntervalMins");
			config.limitCount = jsonObject.optInt("limitCount");
			DialogLimitConfig.instance = config;
		} catch (JSONException e) {
		}
	}

	public static int getLimitIntervalMins() {
		return instance != null ? instance.limitIntervalMins : 0;
	}

	public static boolean isDialogEnabled() {
		return instance != null && instance.dialogEnabled;
	}

	public static int getLimitCount() {
		return instance != null ? instance.limitCount : 0;
	}
}
