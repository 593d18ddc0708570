// Stand-in for the Huawei interstitial ad, not the real service. loadAd succeeds at once
// after HwAds.init with a non-empty ad id; else it fails with error code 1 (HwAds.init
// not run) or 2 (no ad id). The load result goes to the listener at once, or, when no
// listener is set yet, when setAdListener is called. show() of a loaded ad watches it to
// its end at once (onAdOpened, then onAdClosed), after which it is no longer loaded;
// show() of an ad that is not loaded does nothing.
package com.huawei.hms.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd {
	private static final int NOT_REPORTED = -1;

	private String adId;
	private AdListener listener;
	private boolean loaded;
	private int loadResult = NOT_REPORTED;

	public InterstitialAd(Context context) {
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void loadAd(AdParam param) {
		loadResult = !HwAds.isInitialized() ? 1 : TextUtils.isEmpty(adId) ? 2 : 0;
		loaded = loadResult == 0;
		reportLoad();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
		reportLoad();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}

	private void reportLoad() {
		if (listener == null || loadResult == NOT_REPORTED) {
			return;
		}
		int result = loadResult;
		loadResult = NOT_REPORTED;
		if (result == 0) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailed(result);
		}
	}
}
