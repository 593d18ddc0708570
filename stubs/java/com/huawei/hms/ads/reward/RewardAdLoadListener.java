// Stand-in for the Huawei rewarded ad load listener (see RewardAd); every method does
// nothing unless overridden.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
	public void onRewardedLoaded() {
	}

	public void onRewardAdFailedToLoad(int errorCode) {
	}
}
