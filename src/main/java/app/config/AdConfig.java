/*
 * Parses a JSON response into one ad configuration: top-level switches and counters, plus one
 * PlacementConfig per ad slot. Each slot value is read as text, and when that text is not empty
 * parsePlacement parses it as its own JSON object and fills its id lists and numeric limits. Most
 * keys come from CipherUtils.decrypt at parse time, while three slot keys are plain literals.
 * Parsing is best-effort: an exception ends it, and the object returned keeps every field filled
 * before the failure.
 */
package app.config;

import com.to.base.common.CipherUtils;
import com.to.base.common.DisplayFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
	public boolean enabled;
	public int frequency;
	public int interval;
	public PlacementConfig splashAd;
	public PlacementConfig interstitialAd;
	public PlacementConfig nativeAd;
	public PlacementConfig bannerAd;
	public PlacementConfig rewardAd;
	public PlacementConfig feedAd;
	public PlacementConfig openAd;
	public PlacementConfig exitAd;
	public PlacementConfig pushAd;
	public PlacementConfig videoAd;
	public PlacementConfig otherPlacement;
	public PlacementConfig antivirusTips;
	public PlacementConfig antivirusRisk;
	public boolean showAd;
	public boolean autoLoad;
	public boolean preload;

	/**
	 * Never returns null. If the response itself is not valid JSON, the result has every field at
	 * its Java default, so showAd, autoLoad and preload are false, because the defaults of 1 below
	 * are only applied once parsing reaches them.
	 */
	public static AdConfig fromJson(String response) {
		AdConfig adConfig = new AdConfig();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optInt gives 0 when the key is absent or not numeric, so enabled is true only for
			// exactly 1; a value of 2 leaves it false.
			adConfig.enabled = jsonObject.optInt(CipherUtils.decrypt("")) == 1;
			adConfig.frequency = jsonObject.optInt(CipherUtils.decrypt(""));
			adConfig.interval = jsonObject.optInt(CipherUtils.decrypt(""));
			// The default of 1 keeps showAd, autoLoad and preload on when their keys are absent;
			// only an explicit value other than 1 turns them off.
			adConfig.showAd = jsonObject.optInt(CipherUtils.decrypt(""), 1) == 1;
			adConfig.autoLoad = jsonObject.optInt(CipherUtils.decrypt(""), 1) == 1;
			adConfig.preload = jsonObject.optInt(CipherUtils.decrypt(""), 1) == 1;

			// optString returns an empty string for an absent key, so the slot is skipped and the
			// field stays null; callers must null-check every placement.
			String splashAdStr = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(splashAdStr)) {
				// Invalid slot text makes new JSONObject throw; the catch below then ends parsing,
				// so this slot and every later one stay null while earlier slots keep their
				// values. The order of these blocks therefore decides which slots survive a bad
				// entry.
				adConfig.splashAd = parsePlacement(new JSONObject(splashAdStr));
			}

			String interstitialAdStr = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(interstitialAdStr)) {
				adConfig.interstitialAd = parsePlacement(new JSONObject(interstitialAdStr));
			}

			String nativeAdStr = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(nativeAdStr)) {
				adConfig.nativeAd = parsePlacement(new JSONObject(nativeAdStr));
			}

			String bannerAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(bannerAd)) {
				adConfig.bannerAd = parsePlacement(new JSONObject(bannerAd));
			}

			String rewardAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(rewardAd)) {
				adConfig.rewardAd = parsePlacement(new JSONObject(rewardAd));
			}

			String feedAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(feedAd)) {
				adConfig.feedAd = parsePlacement(new JSONObject(feedAd));
			}

			String openAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(openAd)) {
				adConfig.openAd = parsePlacement(new JSONObject(openAd));
			}

			String exitAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(exitAd)) {
				adConfig.exitAd = parsePlacement(new JSONObject(exitAd));
			}

			String pushAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(pushAd)) {
				adConfig.pushAd = parsePlacement(new JSONObject(pushAd));
			}

			String videoAd = jsonObject.optString(CipherUtils.decrypt(""));
			if (DisplayFormatUtils.isNotEmpty(videoAd)) {
				adConfig.videoAd = parsePlacement(new JSONObject(videoAd));
			}

			// These three slots use literal keys but are read in the same way as the others.
			String others = jsonObject.optString("others");
			if (DisplayFormatUtils.isNotEmpty(others)) {
				adConfig.otherPlacement = parsePlacement(new JSONObject(others));
			}

			String tips = jsonObject.optString("t_antivirus_tips");
			if (DisplayFormatUtils.isNotEmpty(tips)) {
				adConfig.antivirusTips = parsePlacement(new JSONObject(tips));
			}

			String risk = jsonObject.optString("t_antivirus_risk");
			if (DisplayFormatUtils.isNotEmpty(risk)) {
				adConfig.antivirusRisk = parsePlacement(new JSONObject(risk));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adConfig;
	}

	/**
	 * A JSONException from getString propagates to fromJson's catch, which stops parsing the
	 * remaining slots.
	 */
	private static PlacementConfig parsePlacement(JSONObject response) throws JSONException {
		PlacementConfig placementConfig = new PlacementConfig();
		placementConfig.enabled = response.optInt(CipherUtils.decrypt("")) == 1;

		// An absent or non-array value leaves the array null, while an empty JSON array gives a
		// zero-length array; the same holds for the four arrays below.
		JSONArray ids = response.optJSONArray(CipherUtils.decrypt(""));
		if (ids != null) {
			placementConfig.unitIds = new String[ids.length()];
			for (int i = 0; i < ids.length(); i++) {
				placementConfig.unitIds[i] = ids.getString(i);
			}
		}

		JSONArray scenes = response.optJSONArray(CipherUtils.decrypt(""));
		if (scenes != null) {
			placementConfig.sceneIds = new String[scenes.length()];
			for (int i = 0; i < scenes.length(); i++) {
				placementConfig.sceneIds[i] = scenes.getString(i);
			}
		}

		JSONArray keywords = response.optJSONArray(CipherUtils.decrypt(""));
		if (keywords != null) {
			placementConfig.keywords = new String[keywords.length()];
			for (int i = 0; i < keywords.length(); i++) {
				placementConfig.keywords[i] = keywords.getString(i);
			}
		}

		JSONArray blacklist = response.optJSONArray(CipherUtils.decrypt(""));
		if (blacklist != null) {
			placementConfig.blacklist = new String[blacklist.length()];
			for (int i = 0; i < blacklist.length(); i++) {
				placementConfig.blacklist[i] = blacklist.getString(i);
			}
		}

		// Each count defaults to 0 when its key is absent, and required is true only when its
		// value is exactly 1.
		placementConfig.startAge = response.optInt(CipherUtils.decrypt(""));
		placementConfig.maxShow = response.optInt(CipherUtils.decrypt(""));
		placementConfig.delaySec = response.optInt(CipherUtils.decrypt(""));
		placementConfig.cooldown = response.optInt(CipherUtils.decrypt(""));
		placementConfig.required = response.optInt(CipherUtils.decrypt("")) == 1;
		return placementConfig;
	}

	/**
	 * Plain holder filled only by parsePlacement; any of its arrays can be null.
	 */
	public static class PlacementConfig {
		public boolean enabled;
		public String[] unitIds;
		public String[] sceneIds;
		public String[] keywords;
		public String[] blacklist;
		public int startAge;
		public int maxShow;
		public int delaySec;
		public int cooldown;
		public boolean required;
	}
}
