// Stand-in for the Huawei purchase request with a price: the fields the caller sets;
// toJson() is what the IAP stand-in signs and pays for (see IapClient).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request fields the caller sets; toJson puts all nine into one JSON object and rethrows
 * any JSONException as an IllegalStateException.
 */
public class PurchaseIntentWithPriceReq {
	private String productId;
	private String productName;
	private String amount;
	private String currency;
	private String country;
	private int priceType;
	private String sdkChannel;
	private String serviceCatalog;
	private String developerPayload;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public void setSdkChannel(String sdkChannel) {
		this.sdkChannel = sdkChannel;
	}

	public void setServiceCatalog(String serviceCatalog) {
		this.serviceCatalog = serviceCatalog;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String toJson() {
		try {
			JSONObject j = new JSONObject();
			j.put("productId", productId);
			j.put("productName", productName);
			j.put("amount", amount);
			j.put("currency", currency);
			j.put("country", country);
			j.put("priceType", priceType);
			j.put("sdkChannel", sdkChannel);
			j.put("serviceCatalog", serviceCatalog);
			j.put("developerPayload", developerPayload);
			return j.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
