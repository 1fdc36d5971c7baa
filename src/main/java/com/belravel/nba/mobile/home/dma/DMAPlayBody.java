/*
 * Builds the request body for a play call, and Gson serializes each field under its SerializedName
 * key. The constructor fills the advertising fields from the analytics ID and derives a device
 * string from Build properties. Callers then set club name, host network and encoder before the
 * body is serialized.
 */
package com.belravel.nba.mobile.home.dma;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.util.config.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DMAPlayBody {
	@SerializedName("clubName")
	String clubName;
	@SerializedName("hostNetwork")
	String hostNetwork;
	@SerializedName("advertisingId")
	String advertisingId;
	@SerializedName("advertisingIdType")
	String advertisingIdType;
	@SerializedName("encoder")
	String encoder;
	@SerializedName("clubs")
	Boolean clubs = true;
	@SerializedName("live")
	Boolean live = true;
	@SerializedName("init")
	Boolean init = true;
	@SerializedName("defaultMuted")
	Boolean defaultMuted = false;
	@SerializedName("isLimitAdTrackingEnabled")
	Boolean isLimitAdTrackingEnabled;
	@SerializedName("adCcpa")
	Boolean adCcpa;
	@SerializedName("adCoppa")
	Boolean adCoppa = false;
	@SerializedName("autoplay")
	Boolean autoPlay = true;
	@SerializedName("dev")
	Boolean dev = false;
	@SerializedName("screenHeight")
	int screenHeight = Config.DISPLAY_HEIGHT;
	@SerializedName("screenWidth")
	int screenWidth = Config.DISPLAY_WIDTH;
	@SerializedName("userAgent")
	String userAgent;

	@SerializedName("device")
	String device;

	public DMAPlayBody() {
		advertisingId = AnalyticsManager.getAnalyticsId();
		// An empty analytics ID gives an empty ID type and sets limited ad tracking and the CCPA
		// flag to true. A present ID sets both to false.
		advertisingIdType = TextUtils.isEmpty(advertisingId) ? "" : "google_advertising_id";

		isLimitAdTrackingEnabled = TextUtils.isEmpty(advertisingId);
		adCcpa = isLimitAdTrackingEnabled;

		setDevice();
		// userAgent copies the device string, so setDevice must run before this line.
		userAgent = device;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public void setHostNetwork(String hostNetwork) {
		this.hostNetwork = hostNetwork;
	}

	public void setEncoder(String encoder) {
		this.encoder = encoder;
	}

	void setDevice() {
		String info = Build.MANUFACTURER + "_" + Build.BRAND + "_" + Build.MODEL + "_Android_" + Build.VERSION.RELEASE;
		Log.d("DMAPlayBody", "setDevice() called device info string: " + info.replaceAll("[^A-Za-z0-9_]", "_"));
		try {
			// Every character other than a letter, digit or underscore becomes an underscore
			// first, so URL encoding finds nothing left to escape; a model of X-1 Pro becomes
			// X_1_Pro. The fallback uses the same sanitized string.
			device = URLEncoder.encode(info.replaceAll("[^A-Za-z0-9_]", "_"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			device = info.replaceAll("[^A-Za-z0-9_]", "_");
		}

		Log.d("DMAPlayBody", "setDevice() called : " + device);
		Log.d("DMAPlayBody", "manufacturer: [" + Build.MANUFACTURER + "], " +
				"model:[" + Build.MODEL + "], osVersion: [" + Build.VERSION.RELEASE + "], hardware: [" + Build.HARDWARE + "]");
	}
}
