// Stand-in for the Huawei game services entry (Games), not the real service: it hands
// out the players client for an account and the floating buoy client.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
	public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId auth) {
		return new PlayersClient(auth);
	}

	public static BuoyClient getBuoyClient(Activity activity) {
		return new BuoyClient();
	}
}
