package com.elvalia;

import android.app.Activity;

/**
 * The game's native helper, made for its activity (IAPInterface keeps the instance in a public field).
 */
public class UMCNative {
	public static UMCNative init(Activity activity) {
		return new UMCNative();
	}
}
