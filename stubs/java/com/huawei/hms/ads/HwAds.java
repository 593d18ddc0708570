// Stand-in for the Huawei ads kit set-up (HwAds), not the real service: ads load only
// after init. No ad is fetched from anywhere.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
	private static volatile boolean initialized;

	public static void init(Context context) {
		initialized = true;
		Log.i("HMS", "HwAds init");
	}

	// for the ad stand-ins: whether init has run
	public static boolean isInitialized() {
		return initialized;
	}
}
