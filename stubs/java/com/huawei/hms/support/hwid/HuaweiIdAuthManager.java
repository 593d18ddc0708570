// Stand-in for the Huawei ID sign-in (HuaweiIdAuthManager), not the real service.
// getService(..).getSignInIntent() is the sign-in screen's Intent (action
// "com.huawei.hms.hwid.SIGN_IN"); the host (a run or a test) answers it with an Intent
// carrying the account in two String extras:
//   "hw_openid"        the account's open id (not empty), also the player id
//   "hw_display_name"  the account's display name
// parseAuthResultFromIntent succeeds with an AuthHuaweiId built from them, and fails
// with ApiException(2001) when the Intent is null or either extra is absent or the open
// id is empty.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
	private static final int NO_ACCOUNT = 2001;

	public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
		return new HuaweiIdAuthService();
	}

	public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
		String openId = data == null ? null : data.getStringExtra("hw_openid");
		String displayName = data == null ? null : data.getStringExtra("hw_display_name");
		if (TextUtils.isEmpty(openId) || displayName == null) {
			return Task.forException(new ApiException(NO_ACCOUNT));
		}
		return Task.forResult(new AuthHuaweiId(openId, displayName));
	}
}
