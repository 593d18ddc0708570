package brasaria.android.info;

import org.json.JSONObject;

/**
 * The user signed in to the user centre; empty until a login or registration succeeds.
 */
public class UserInfo {
	private String userID = "";
	private String userName = "";
	private String tokenId = "";

	public void praseToBaseInfo(JSONObject json) {
		JSONObject user = json.optJSONObject("userInfo");
		tokenId = json.optString("tokenId", "");
		userID = user == null ? "" : user.optString("id", "");
		userName = user == null ? "" : user.optString("userName", "");
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getTokenId() {
		return tokenId;
	}
}
