// Stand-in for the Huawei app update service, not the real service: checkAppUpdate
// answers "no update" at once: onUpdateInfo gets an Intent whose int extra "status" is
// 3 (no update, in this stand-in) and which holds no ApkUpgradeInfo.
// showUpdateDialog only logs under the tag "HMS".
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
	private static final int NO_UPDATE = 3;

	AppUpdateClient() {
	}

	public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
		Intent answer = new Intent();
		answer.putExtra("status", NO_UPDATE);
		callback.onUpdateInfo(answer);
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		Log.i("HMS", "showUpdateDialog " + info + " force=" + forceUpdate);
	}
}
