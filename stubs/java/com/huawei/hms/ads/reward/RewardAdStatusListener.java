// Stand-in for the Huawei rewarded ad status listener (see RewardAd); every method does
// nothing unless overridden.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
	public void onRewardAdOpened() {
	}

	public void onRewardAdFailedToShow(int errorCode) {
	}

	public void onRewardAdClosed() {
	}

	public void onRewarded(Reward reward) {
	}
}
