package brasaria.android.channels.Info;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * Asks billing for an order of a charge.
 */
public class Brasaria_GetChargeInfo {
	private Activity mActivity;

	public Brasaria_GetChargeInfo(Activity activity) {
		mActivity = activity;
	}

	/**
	 * listener.start() runs first, on the calling thread; then the order is asked for, and its answer
	 * comes to GetChargeInfo_Res on the main thread (status -1, code -3 and no json when billing does
	 * not answer).
	 */
	public void start_getChargeInfo_new(String propId, String propName, String propCount,
			String currencyPrice, String currencyType, String reserve1, String reserve2,
			String chargeunitId, String challkeydata, final GetChargeInfo_Listener listener) {
		listener.start();
		JSONObject json = new JSONObject();
		try {
			json.put("propId", propId);
			json.put("propName", propName);
			json.put("propCount", propCount);
			json.put("currencyPrice", currencyPrice);
			json.put("currencyType", currencyType);
			json.put("chargeunitId", chargeunitId);
			json.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url() + "/palmBilling/order/create.do";
		Logs.i("msg", "getChargeInfo, url == " + url + ", req == " + json);
		Brasaria_Go_Http.PostSecretAsync(mActivity, url, json.toString(), new Brasaria_Go_Http.SecretAnswer() {
			public void onAnswer(String answer) {
				Logs.i("msg", "getChargeInfo, res == " + answer);
				try {
					JSONObject res = new JSONObject(answer);
					listener.GetChargeInfo_Res(Integer.parseInt(res.getString("status")),
							Integer.parseInt(res.getString("reset")), res);
				} catch (Exception e) {
					Logs.e("msg", "getChargeInfo, e == " + e);
					listener.GetChargeInfo_Res(-1, -3, null);
				}
			}
		});
	}

	public interface GetChargeInfo_Listener {
		void start();

		void GetChargeInfo_Res(int status, int code, JSONObject res);
	}
}
