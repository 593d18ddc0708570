package brasaria.android.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
	public void start(final String startTime, final String endTime, final GetOrderInfoCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				JSONObject res = null;
				try {
					JSONObject json = new JSONObject();
					json.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
					json.put("startTime", startTime);
					json.put("endTime", endTime);
					String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url()
							+ "/palmBilling/order/query.do";
					String answer = Brasaria_Go_Http.PostSecret(mContext, url, json.toString());
					Logs.i("msg", "GetOrderInfo, res == " + answer);
					if (null != answer) {
						res = new JSONObject(answer);
						if (!"0".equals(res.optString("status")))
							res = null;
					}
				} catch (Exception e) {
					Logs.e("msg", "GetOrderInfo, e == " + e);
					res = null;
				}
				final JSONObject fRes = res;
				main.post(new Runnable() {
					public void run() {
						callback.complete(null != fRes, fRes);
					}
				});
			}
		}).start();
	}

	public interface GetOrderInfoCallback {
		void complete(boolean isSuccess, JSONObject jo);
	}
}
