// Stand-in for the Huawei ID sign-in parameters: they carry nothing here.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
	public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();

	HuaweiIdAuthParams() {
	}
}
