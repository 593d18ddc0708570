// Stand-in for a signed-in Huawei ID: the open id and display name that the sign-in
// screen's answer carried (see HuaweiIdAuthManager).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
	private final String openId;
	private final String displayName;

	public AuthHuaweiId(String openId, String displayName) {
		this.openId = openId;
		this.displayName = displayName;
	}

	public String getOpenId() {
		return openId;
	}

	public String getDisplayName() {
		return displayName;
	}
}
