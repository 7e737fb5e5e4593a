/*
 * Parses a JSON response into a single enabled flag, returning null for empty or invalid input.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagConfig2 {
	public boolean enabled;

	public static FlagConfig2 fromJson(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			FlagConfig2 config = new FlagConfig2();
			// true only when the value is exactly 1.
			config.enabled = jsonObject.optInt(CipherUtils.decrypt("")) == 1;
			return config;
		} catch (JSONException e) {
			return null;
		}
	}
}
