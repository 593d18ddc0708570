// Stand-in for the Huawei consume request: the purchase token names the owned purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
	private String purchaseToken;
	private String developerChallenge;

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setDeveloperChallenge(String developerChallenge) {
		this.developerChallenge = developerChallenge;
	}
}
