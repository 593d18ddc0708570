// Stand-in for the Huawei app client: init only logs under the tag "HMS".
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
	JosAppsClient() {
	}

	public void init() {
		Log.i("HMS", "josApps init");
	}
}
