// Stand-in for the Huawei HMS service failure (ApiException): a status code, nothing more.
package com.huawei.hms.common;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode) {
		super("status code " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
