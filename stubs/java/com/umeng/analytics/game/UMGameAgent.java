// Stand-in for UMeng game analytics (UMGameAgent): nothing is sent anywhere, each call
// logs its name and values under the tag "UMeng" (maps sorted by key).
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Each method only logs its name and arguments under the tag UMeng, unlike UMeng's real agent,
 * which records analytics; maps are logged through a TreeMap, so their keys print sorted.
 */
public class UMGameAgent {
	private static final String TAG = "UMeng";

	public static void setDebugMode(boolean enabled) {
		Log.i(TAG, "setDebugMode enabled=" + enabled);
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel level=" + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel level=" + level);
	}

	public static void setPlayerLevel(int level) {
		Log.i(TAG, "setPlayerLevel level=" + level);
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent event=" + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "onEvent event=" + event + " label=" + label);
	}

	public static void onEvent(Context context, String event, Map<String, String> map) {
		Log.i(TAG, "onEvent event=" + event + " map=" + new TreeMap<String, String>(map));
	}

	public static void use(String item, int number, double price) {
		Log.i(TAG, "use item=" + item + " number=" + number + " price=" + price);
	}

	public static void buy(String item, int number, double price) {
		Log.i(TAG, "buy item=" + item + " number=" + number + " price=" + price);
	}

	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay money=" + money + " coin=" + coin + " source=" + source);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay money=" + money + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
