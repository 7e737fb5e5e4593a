/*
 * Parses an enabled flag and a mode number, returning null for empty or invalid input; isFirstMode
 * and isSecondMode compare mode with the two constants.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeConfig {
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;

	public boolean enabled;
	public int mode;

	public boolean isFirstMode() {
		return MODE_FIRST == mode;
	}

	public boolean isSecondMode() {
		return MODE_SECOND == mode;
	}

	public static ModeConfig fromJson(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			ModeConfig config = new ModeConfig();
			config.enabled = jsonObject.optInt(CipherUtils.decrypt("")) == 1;
			// An absent mode defaults to MODE_FIRST; any other value, such as 3, makes both mode
			// checks false.
			config.mode = jsonObject.optInt(CipherUtils.decrypt(""), MODE_FIRST);
			return config;
		} catch (JSONException e) {
			return null;
		}
	}
}
