package com.elvalia;

import android.app.Activity;

/**
 * The game's native helper, bound to its activity.
 */
public class UMCNative {
	private Activity mActivity;

	private UMCNative(Activity activity) {
		mActivity = activity;
	}

	public static UMCNative init(Activity activity) {
		return new UMCNative(activity);
	}
}
