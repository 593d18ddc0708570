/*
 * Keeps orders in one private SharedPreferences file. saveOrder stores each order as JSON under
 * its orderId. saveOrderId copies that order's orderId and prodId into a JSON array under
 * ReissueOrders, so saveOrder must run first or prodId is empty. Brasaria_Entry hands the array to
 * the game on a ReissueOrder spread and clears it once the game reports completion.
 */
package brasaria.android.channels.m4c;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.statistics.Brasaria_Statistics_Entry;
import brasaria.tools.android.logs.Logs;

/**
 * The channel's orders on this device: each started order, and the paid ones found at start-up
 * that the game has not yet delivered.
 */
public class Brasaria_4C_Charging {
	private static final String FILE = "Brasaria_4C_Charging";
	private static final String REISSUE = "ReissueOrders";

	private static SharedPreferences prefs(Context con) {
		return con.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void saveOrder(Context con, String orderId, String propId, String productName,
			String price, String count) {
		JSONObject order = new JSONObject();
		try {
			order.put("orderId", orderId);
			// Stored under prodId, the key saveOrderId reads back.
			order.put("prodId", propId);
			order.put("productName", productName);
			order.put("price", price);
			order.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logs.i("msg", "saveOrder, order == " + order);
		// commit writes synchronously, so the order is stored before the caller continues.
		prefs(con).edit().putString(orderId, order.toString()).commit();
	}

	public static void saveOrderId(Context con, String orderId) {
		try {
			// An orderId that was never saved reads as {} and gives an empty prodId rather than an
			// error.
			JSONObject order = new JSONObject(prefs(con).getString(orderId, "{}"));
			JSONObject reissue = new JSONObject();
			reissue.put("orderId", orderId);
			reissue.put("prodId", order.optString("prodId"));
			// Appends to the current array, so the same orderId saved twice appears twice.
			JSONArray orders = new JSONArray(getReissueOrders(con));
			orders.put(reissue);
			prefs(con).edit().putString(REISSUE, orders.toString()).commit();
			Logs.i("msg", "saveOrderId, reissue orders == " + orders);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getReissueOrders(Context con) {
		return prefs(con).getString(REISSUE, "[]");
	}

	public static void clearReissueOrders(Context con) {
		prefs(con).edit().remove(REISSUE).commit();
	}

	public static void sendPaymentSuccessLog(String orderId, String productId, String productName,
			int price, String count) {
		Brasaria_Statistics_Entry.getInstance().sendPaymentSuccessLog(orderId, productId, productName,
				price, count);
	}
}
