/*
 * Builds a JSON query of the signed-in user's id and a time window, posts it through the encrypted
 * PostSecretAsync channel to the billing host from the init data, and hands the caller a success
 * flag plus the parsed answer on the main thread.
 */
package brasaria.android.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * Asks billing for the player's orders between two times (yyyy-MM-dd HH:mm:ss).
 */
public class Brasaria_GetOrderInfo {
	private Context mContext;

	public Brasaria_GetOrderInfo(Context context) {
		mContext = context;
	}

	/** complete(true, answer) on the main thread when billing answers status "0", else complete(false, null). */
	public void start(String startTime, String endTime, final GetOrderInfoCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
			json.put("startTime", startTime);
			json.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// netInitData must already be set before start is called, since the billing host is read
		// from it and only the path is fixed here.
		String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url() + "/palmBilling/order/query.do";
		Brasaria_Go_Http.PostSecretAsync(mContext, url, json.toString(), new Brasaria_Go_Http.SecretAnswer() {
			public void onAnswer(String answer) {
				Logs.i("msg", "GetOrderInfo, res == " + answer);
				JSONObject res = null;
				try {
					res = answer == null ? null : new JSONObject(answer);
				} catch (JSONException e) {
					Logs.e("msg", "GetOrderInfo, e == " + e);
				}
				// No answer, text that is not JSON, or any status but "0" all count as failure,
				// and the caller then gets null instead of the parsed object.
				boolean ok = res != null && "0".equals(res.optString("status"));
				callback.complete(ok, ok ? res : null);
			}
		});
	}

	public interface GetOrderInfoCallback {
		void complete(boolean isSuccess, JSONObject jo);
	}
}
