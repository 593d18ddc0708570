/*
 * Sends statistics events in the background. Each public method fixes an event id and key (1001
 * register, 1002 login, 1004 pay success, or any pair for game logs) and a map of values. sendLog
 * wraps these into a one-entry logs array with the user id and the local time. The URL is the
 * initStatisticsUrl meta-data, read through Brasaria_Entry_Model.mActivity. The body goes as plain
 * JSON with the usual SDK headers, and the answer is only logged.
 */
package brasaria.android.statistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * The SDK's statistics: each log goes as plain JSON {"logs":[{id, key, val}], uid, time} to the
 * statistics URL, val being the JSON text of the log's values.
 */
public class Brasaria_Statistics_Entry {
	private static Brasaria_Statistics_Entry instance;

	public static synchronized Brasaria_Statistics_Entry getInstance() {
		if (instance == null)
			instance = new Brasaria_Statistics_Entry();
		return instance;
	}

	public void sendAccountRegister() {
		sendLog("1001", "account-register", accountValues());
	}

	public void sendAccountLogin() {
		sendLog("1002", "account-login", accountValues());
	}

	public void sendGameInfoLog(String id, String key, HashMap<String, Object> values) {
		sendLog(id, key, values);
	}

	public void sendPaymentSuccessLog(String orderId, String productId, String productName, int price,
			String count) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("orderId", orderId);
		values.put("productId", productId);
		values.put("productName", productName);
		values.put("price", price);
		values.put("count", count);
		sendLog("1004", "pay-success", values);
	}

	private HashMap<String, Object> accountValues() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
		values.put("userName", Brasaria_Entry_Model.getInstance().userInfo.getUserName());
		return values;
	}

	private void sendLog(final String id, final String key, final Map<String, Object> values) {
		// Each event gets its own thread because Get_HttpString blocks; nothing is queued or
		// retried, so a failed send is only logged.
		new Thread(new Runnable() {
			public void run() {
				try {
					String time = Brasaria_Statics.getTimeDate();
					JSONObject val = values == null ? new JSONObject() : new JSONObject(values);
					JSONObject log = new JSONObject();
					log.put("id", id);
					log.put("key", key);
					// val is the values map's JSON as a string, not a nested object; e.g. a price
					// of 6 travels inside the quoted text {"price":6,...}.
					log.put("val", val.toString());
					JSONObject req = new JSONObject();
					req.put("logs", new JSONArray().put(log));
					req.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
					req.put("time", time);
					String url = Brasaria_Statics.get_cfg_value("initStatisticsUrl");
					// A missing meta-data entry, or one reading "null", drops the event before any
					// network call.
					if (Brasaria_Statics.IsNull(url)) {
						Logs.e("msg", "statistics, no url for " + key);
						return;
					}
					Logs.i("msg", "statistics, req == " + req);
					String res = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(url,
							req.toString(), false, false, Brasaria_Statics.getHeader(), 0);
					Logs.i("msg", "statistics, res == " + res);
				} catch (Exception e) {
					Logs.e("msg", "statistics " + key + ", e == " + e);
				}
			}
		}).start();
	}
}
