/*
 * Each static method forwards to a method of the class named in ADS through
 * Brasaria_Statics.callModule. The method is found by its name and the exact parameter types
 * passed alongside. showAD picks the method from its type argument. initAD also keeps the game's
 * listener in a public static field before the module's initAD runs.
 */
package brasaria.android.channels.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import brasaria.android.pay.Brasaria_Statics;

/**
 * The game's side of the ads: the ads module is reached by name, and a call goes on to it only
 * where the module has that method.
 */
public class Brasaria_Base_AD {
	/**
	 * The ads module's fully qualified class name, looked up at run time, so it must match that
	 * class exactly.
	 */
	private static final String ADS = "brasaria.android.channels.ads.Brasaria_3rd_ad";
	/**
	 * One array shared by every one-Activity call; changing its contents would change the lookup
	 * for all of them.
	 */
	private static final Class<?>[] ACTIVITY = new Class<?>[] { Activity.class };

	public static Brasaria_Base_AD_CallBackListener mBrasaria_Base_AD_CallBackListener;

	public static void initattachBaseContext(Context con) {
		Brasaria_Statics.callModule(ADS, "initattachBaseContext", new Class<?>[] { Context.class }, con);
	}

	public static void initApplication(Application app) {
		Brasaria_Statics.callModule(ADS, "initApplication", new Class<?>[] { Application.class }, app);
	}

	public static void initAD(Activity act, Brasaria_Base_AD_CallBackListener listener) {
		// Set before the module call, so the listener is already in place when the module's initAD
		// starts.
		mBrasaria_Base_AD_CallBackListener = listener;
		Brasaria_Statics.callModule(ADS, "initAD", ACTIVITY, act);
	}

	/** type 1: the interstitial ("splash") ad, 2: the video ad. */
	public static void showAD(Activity act, int type) {
		// Any type other than 1 or 2 is ignored.
		if (type == 1)
			Brasaria_Statics.callModule(ADS, "showSplashAD", ACTIVITY, act);
		else if (type == 2)
			Brasaria_Statics.callModule(ADS, "showVideoAD", ACTIVITY, act);
	}

	public static void onStart(Activity act) {
		Brasaria_Statics.callModule(ADS, "onStart", ACTIVITY, act);
	}

	public static void onRestart(Activity act) {
		Brasaria_Statics.callModule(ADS, "onRestart", ACTIVITY, act);
	}

	public static void onResume(Activity act) {
		Brasaria_Statics.callModule(ADS, "onResume", ACTIVITY, act);
	}

	public static void onPause(Activity act) {
		Brasaria_Statics.callModule(ADS, "onPause", ACTIVITY, act);
	}

	public static void onStop(Activity act) {
		Brasaria_Statics.callModule(ADS, "onStop", ACTIVITY, act);
	}

	public static void onDestroy(Activity act) {
		Brasaria_Statics.callModule(ADS, "onDestroy", ACTIVITY, act);
	}

	public static void onActivityResultBrasariaPay(Activity act, int requestCode, int resultCode, Intent data) {
		// The lookup uses these exact types, so int.class only matches a module method declared
		// with primitive int parameters.
		Brasaria_Statics.callModule(ADS, "onActivityResultBrasariaPay",
				new Class<?>[] { Activity.class, int.class, int.class, Intent.class }, act, requestCode,
				resultCode, data);
	}

	public static void onConfigurationChanged(Activity act, Configuration config) {
		Brasaria_Statics.callModule(ADS, "onConfigurationChanged",
				new Class<?>[] { Activity.class, Configuration.class }, act, config);
	}
}
