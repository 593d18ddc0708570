// Stand-in for UMeng analytics (MobclickAgent): nothing is sent anywhere, each call
// logs its name and values under the tag "UMeng" (maps sorted by key).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
	public enum EScenarioType {
		E_UM_GAME
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		Log.i("UMeng", "setScenarioType type=" + type);
	}

	public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
		Log.i("UMeng", "onEventValue event=" + event + " map=" + new TreeMap<String, String>(map) + " value=" + value);
	}
}
