// Stand-in for the Huawei game floating buoy: nothing is drawn, show and hide are logged
// under the tag "HMS".
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
	BuoyClient() {
	}

	public void showFloatWindow() {
		Log.i("HMS", "buoy showFloatWindow");
	}

	public void hideFloatWindow() {
		Log.i("HMS", "buoy hideFloatWindow");
	}
}
