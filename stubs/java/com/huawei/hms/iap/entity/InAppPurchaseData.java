// Stand-in for a Huawei purchase's data: parses the purchase JSON that the IAP stand-in
// writes (orderId, purchaseToken, productId, productName, price in fen,
// developerPayload, purchaseState); a missing field or bad JSON throws JSONException.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
	private final String orderId;
	private final String purchaseToken;
	private final String productId;
	private final String productName;
	private final long price;
	private final String developerPayload;
	private final int purchaseState;

	public InAppPurchaseData(String json) throws JSONException {
		JSONObject j = new JSONObject(json);
		orderId = j.getString("orderId");
		purchaseToken = j.getString("purchaseToken");
		productId = j.getString("productId");
		productName = j.getString("productName");
		price = j.getLong("price");
		developerPayload = j.getString("developerPayload");
		purchaseState = j.getInt("purchaseState");
	}

	public String getOrderID() {
		return orderId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public long getPrice() {
		return price;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
