// Stand-in for the Huawei ID sign-in service: its sign-in Intent is the sign-in screen
// (see HuaweiIdAuthManager for the answer the host gives).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {
	public Intent getSignInIntent() {
		return new Intent("com.huawei.hms.hwid.SIGN_IN");
	}
}
