// Stand-in for the Huawei owned purchases query: the IAP stand-in lists every owned
// purchase whatever it asks.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
	private int priceType;
	private String continuationToken;

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public void setContinuationToken(String continuationToken) {
		this.continuationToken = continuationToken;
	}
}
