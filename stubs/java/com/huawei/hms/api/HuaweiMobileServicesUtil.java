// Stand-in for Huawei Mobile Services' set-up (HuaweiMobileServicesUtil): it only keeps
// the application it is given.
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
		Log.i("HMS", "setApplication " + app);
	}
}
