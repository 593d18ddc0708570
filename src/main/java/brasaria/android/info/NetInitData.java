package brasaria.android.info;

/**
 * The servers the SDK talks to, from the configuration.
 */
public class NetInitData {
	private String user_url;
	private String billing_url;

	public NetInitData(String user_url, String billing_url) {
		this.user_url = user_url;
		this.billing_url = billing_url;
	}

	public String getUser_url() {
		return user_url;
	}

	public String getBilling_Url() {
		return billing_url;
	}

	public String getUserCenter_Url() {
		return user_url + "/uMember/userCenter.do";
	}

	/** 0: a quick registration's code request returns no tokenId. */
	public int getInitLoginAndRegistType() {
		return 0;
	}
}
