// Stand-in for the Huawei app services entry (JosApps), not the real service: it hands
// out the app client (init) and the app update client.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class JosApps {
	public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId auth) {
		return new JosAppsClient();
	}

	public static AppUpdateClient getAppUpdateClient(Activity activity) {
		return new AppUpdateClient();
	}
}
