// Stand-in for the Huawei HMS status: it holds the Intent of the screen that resolves it
// (e.g. the payment screen), or none. startResolutionForResult starts that Intent with
// activity.startActivityForResult; the host (a run or a test) answers it.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
	private final Intent resolution;

	public Status(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution");
		}
		activity.startActivityForResult(resolution, requestCode);
	}
}
