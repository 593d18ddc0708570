// Stand-in for the Huawei interstitial ad listener (see InterstitialAd); every method
// does nothing unless overridden.
package com.huawei.hms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailed(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdClicked() {
	}

	public void onAdLeave() {
	}

	public void onAdOpened() {
	}

	public void onAdImpression() {
	}
}
