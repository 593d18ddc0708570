/*
 * Holds one charge. Brasaria_Entry fills the game's request fields through the setters.
 * praseToChargeInfo builds a separate instance from billing's answer, setting only propId,
 * currencyType, orderId, combinePrice and chargeType. orderId, combinePrice and chargeType have no
 * setters, so they come only from that parse.
 */
package brasaria.android.info;

import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * The charge being paid: what the game asked for and the order that billing made for it.
 */
public class ChargeInfo {
	private String propId;
	private String propName;
	private String propCount;
	private String propDes;
	private String currencyPrice;
	private String currencyType;
	private String orderId;
	private String combinePrice;
	private String chargeType;
	private String virtualCoinUnit;
	private String virtualCoin;

	/**
	 * The order of a billing answer; null when the answer holds no orderId or combinePrice.
	 */
	public static ChargeInfo praseToChargeInfo(String propId, String currencyType, JSONObject json) {
		// optString with the "" default treats a missing key and an empty value alike; for example
		// {"orderId":"A1","combinePrice":""} gives null, and a null json also gives null.
		if (null == json || json.optString("orderId", "").length() == 0
				|| json.optString("combinePrice", "").length() == 0) {
			Logs.e("msg", "praseToChargeInfo, no order in " + json);
			return null;
		}
		ChargeInfo info = new ChargeInfo();
		info.propId = propId;
		info.currencyType = currencyType;
		info.orderId = json.optString("orderId");
		info.combinePrice = json.optString("combinePrice");
		// A missing chargeType falls back to "1", so a parsed charge always has a chargeType.
		info.chargeType = json.optString("chargeType", "1");
		return info;
	}

	public String getPropId() {
		return propId;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropCount() {
		return propCount;
	}

	public void setPropCount(String propCount) {
		this.propCount = propCount;
	}

	public String getPropDes() {
		return propDes;
	}

	public void setPropDes(String propDes) {
		this.propDes = propDes;
	}

	public String getCurrencyPrice() {
		return currencyPrice;
	}

	public void setCurrencyPrice(String currencyPrice) {
		this.currencyPrice = currencyPrice;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCombinePrice() {
		return combinePrice;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setVirtualCoinUnit(String virtualCoinUnit) {
		this.virtualCoinUnit = virtualCoinUnit;
	}

	public void setVirtualCoin(String virtualCoin) {
		this.virtualCoin = virtualCoin;
	}
}
