// Stand-in for the Huawei in-app purchase entry (Iap), not the real service: every client
// shares one state (see IapClient). setPayAnswer is the test control: whether the payment
// screen pays (true) or is cancelled (false, the start); only a test's own call sets it.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}

	// Test control: how the payment screen answers from now on.
	public static void setPayAnswer(boolean pay) {
		IapClient.setPayAnswer(pay);
	}
}
