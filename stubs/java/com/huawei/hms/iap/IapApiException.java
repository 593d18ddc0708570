// Stand-in for the Huawei in-app purchase failure: a status code and its Status.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
	private final Status status;

	public IapApiException(int statusCode, Status status) {
		super(statusCode);
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
