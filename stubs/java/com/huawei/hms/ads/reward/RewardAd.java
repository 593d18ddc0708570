// Stand-in for the Huawei rewarded video ad, not the real service. loadAd succeeds at
// once after HwAds.init with a non-empty ad id (onRewardedLoaded); else it fails with
// error code 1 (HwAds.init not run) or 2 (no ad id). show() of a loaded ad watches it to
// its end at once (onRewardAdOpened, onRewarded, onRewardAdClosed), after which it is no
// longer loaded; show() of an ad that is not loaded reports onRewardAdFailedToShow(3).
// destroy() drops a loaded ad.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class RewardAd {
	private final String adId;
	private boolean loaded;

	public RewardAd(Context context, String adId) {
		this.adId = adId;
	}

	public void loadAd(AdParam param, RewardAdLoadListener listener) {
		int result = !HwAds.isInitialized() ? 1 : TextUtils.isEmpty(adId) ? 2 : 0;
		loaded = result == 0;
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onRewardedLoaded();
		} else {
			listener.onRewardAdFailedToLoad(result);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, RewardAdStatusListener listener) {
		if (!loaded) {
			listener.onRewardAdFailedToShow(3);
			return;
		}
		loaded = false;
		listener.onRewardAdOpened();
		listener.onRewarded(new Reward());
		listener.onRewardAdClosed();
	}

	public void destroy(Context context) {
		loaded = false;
	}
}
