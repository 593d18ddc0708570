// Stand-in for the Huawei ad request parameters: they carry nothing here.
package com.huawei.hms.ads;

public class AdParam {
	private AdParam() {
	}

	public static class Builder {
		public AdParam build() {
			return new AdParam();
		}
	}
}
