/*
 * Tests the purchase path as Unity drives it: IAPInterface.doPay, the payment screen it opens, the
 * pay answer the Iap class is told to give and the in-process Backend that records orders. Each
 * test reads Unity's messages in order through next(), which keeps a read position in mark, and
 * checks both the JSON the game sends and the order that Backend holds. Backend's state is static
 * and its server starts only once, so orders from earlier tests stay visible; assertions therefore
 * look only at this test's own order ids. The tail of the file covers reissuing a paid but
 * undelivered order at the next start and the order query over a time range.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.hms.iap.Iap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import brasaria.backend.Backend;

/** Start-up, doPay, the reissue of undelivered orders and the order query, as Unity calls them. */
public class PurchaseTest extends UnityHost {
	/**
	 * Index in unity() of the first message next() has not yet passed; JUnit makes a new instance
	 * for each test, and launch() clears the log, so it starts at 0.
	 */
	private int mark;

	/**
	 * Backend and the Iap answer are static switches, so each test puts them back to keep them
	 * from leaking into the next.
	 */
	@After
	public void putBack() {
		Iap.setPayAnswer(false);
		Backend.setDown(false);
	}

	@Test
	public void initThenTwoProductsPaidAndATestPurchase() throws Exception {
		// The listener logs this line under IAPInterface.TAG when start-up succeeds; launch() has
		// already let that work settle.
		boolean init = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(IAPInterface.TAG))
			init |= item.msg.equals("Brasaria init success");
		assertTrue(init);
		Iap.setPayAnswer(true);
		// Each row holds the product id, its price in yuan as Unity passes it, and the price in
		// fen that Backend stores (6 → 600, 0.5 → 50).
		String[][] products = { { "gold6", "6", "600" }, { "gem05", "0.5", "50" } };
		for (String[] p : products) {
			JSONObject ok = purchase(p[0], p[1], true, "PurchaseSucceededCallback");
			assertEquals(101, ok.getInt("statusCode"));
			assertEquals(p[0], ok.getString("customizID"));
			final String id = ok.getString("orderID");
			Backend.Order order = Backend.order(id);
			assertEquals("paid", order.state);
			assertEquals(p[0], order.propId);
			assertEquals(Integer.parseInt(p[2]), order.price);
			// The statistics log is sent apart from the Unity answer, so it is polled until an
			// entry names both pay-success and this order.
			until(() -> Backend.logs().stream().anyMatch(l -> l.contains("pay-success") && l.contains(id)));
		}
		// With the last argument true, the test expects a success with an order id that Backend
		// never saw.
		game.doPay("gem9", "钻石", "", "9", "", true);
		JSONObject local = json(next("PurchaseSucceededCallback"));
		assertEquals(101, local.getInt("statusCode"));
		assertEquals("gem9", local.getString("customizID"));
		assertNull(Backend.order(local.getString("orderID")));
	}

	@Test
	public void failedPaymentsReachUnityWithTheirCode() throws Exception {
		// The pay answer is not set to true here, so the answered screen is expected to give 103
		// and leave the order unpaid.
		JSONObject unpaid = purchase("gold6", "6", true, "PurchaseFailedCallback");
		assertEquals(103, unpaid.getInt("statusCode"));
		assertEquals("gold6", unpaid.getString("customizID"));
		assertEquals("unpaid", Backend.order(unpaid.getString("orderID")).state);

		// "six" cannot be parsed, so Backend answers 21001 before any screen opens; hence no
		// screen is answered.
		JSONObject refused = purchase("gold6", "six", false, "PurchaseFailedCallback");
		assertEquals(21001, refused.getInt("statusCode"));
		assertEquals("gold6", refused.getString("customizID"));

		// While down, Backend answers every request with HTTP 503, which the game is expected to
		// report as -3.
		Backend.setDown(true);
		assertEquals(-3, purchase("gold6", "6", false, "PurchaseFailedCallback").getInt("statusCode"));
		Backend.setDown(false);

		// With no active network the call is expected to fail with -5 before reaching Backend.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JSONObject offline = purchase("gem05", "0.5", false, "PurchaseFailedCallback");
		assertEquals(-5, offline.getInt("statusCode"));
		assertEquals("gem05", offline.getString("customizID"));
	}

	@Test
	public void paidButUndeliveredOrderIsReissuedAtNextStart() throws Exception {
		Iap.setPayAnswer(true);
		game.doPay("gem30", "钻石", "三十钻石", "30", "", false);
		ShadowActivity.IntentForResult screen = screen();
		// Taking Backend down before the screen returns means the game cannot report the payment,
		// so the order stays unpaid.
		Backend.setDown(true);
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
		JSONObject failed = json(next("PurchaseFailedCallback"));
		assertEquals(102, failed.getInt("statusCode"));
		String id = failed.getString("orderID");
		Backend.setDown(false);
		assertEquals("unpaid", Backend.order(id).state);

		// A second activity stands for the next start of the game, which is expected to find the
		// undelivered order.
		IAPInterface again = Robolectric.buildActivity(IAPInterface.class).setup().get();
		// The holder array lets the polling lambda keep the last answer; each inquire() consumes
		// one more SpreadsInquireCallback.
		String[] got = { inquire(again) };
		until(() -> !(got[0] = inquire(again)).equals("[]"));
		JSONArray orders = new JSONArray(got[0]);
		assertEquals(1, orders.length());
		assertEquals(id, orders.getJSONObject(0).getString("orderId"));
		assertEquals("gem30", orders.getJSONObject(0).getString("prodId"));
		assertEquals("paid", Backend.order(id).state);
		// After delivery is reported, the same query is expected to give an empty list.
		again.reportOrderComplete(true);
		assertEquals("[]", inquire(again));
	}

	@Test
	public void orderInfoListsThePlayersOrdersInRange() throws Exception {
		String unpaid = purchase("gold6", "6", true, "PurchaseFailedCallback").getString("orderID");
		Iap.setPayAnswer(true);
		String paid = purchase("gem05", "0.5", true, "PurchaseSucceededCallback").getString("orderID");
		// Same pattern as Backend's order timestamps, and a window of one minute either side of
		// now takes in both new orders.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		game.getOrderInfo(f.format(new Date(now - 60000)), f.format(new Date(now + 60000)));
		JSONArray orders = json(next("GetOrderInfoCallback")).getJSONArray("orders");
		String states = "";
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			// Orders from other tests may fall in the window, so only this test's two ids are
			// collected; Backend keeps insertion order, so the unpaid one comes first.
			if (o.getString("orderId").equals(unpaid) || o.getString("orderId").equals(paid))
				states += o.getString("propId") + "=" + o.getString("state") + "," + o.getInt("price") + ";";
		}
		assertEquals("gold6=unpaid,600;gem05=paid,50;", states);

		game.getOrderInfo("2000-01-01 00:00:00", "2000-01-02 00:00:00");
		assertEquals(0, json(next("GetOrderInfoCallback")).getJSONArray("orders").length());
		// Times that do not parse are expected to give the plain text False rather than JSON.
		game.getOrderInfo("yesterday", "today");
		assertEquals("False", next("GetOrderInfoCallback"));
		// Backend stays down until putBack() runs after the test.
		Backend.setDown(true);
		game.getOrderInfo(f.format(new Date(now - 60000)), f.format(new Date(now + 60000)));
		assertEquals("False", next("GetOrderInfoCallback"));
	}

	/** doPay as Unity calls it; answers the payment screen when asked; the result sent to method. */
	private JSONObject purchase(String id, String price, boolean screen, String method) throws Exception {
		game.doPay(id, "金币", "一堆金币", price, "", false);
		// Only when a screen is expected, since screen() fails after its bounded wait if none
		// opens.
		if (screen)
			shadowOf(game).receiveResult(screen().intent, Activity.RESULT_OK, new Intent());
		return json(next(method));
	}

	/** The payment screen the game opened (bounded wait). */
	private ShadowActivity.IntentForResult screen() {
		ShadowActivity.IntentForResult[] r = { null };
		// Polled because the screen may open only after background work has finished.
		until(() -> (r[0] = shadowOf(game).getNextStartedActivityForResult()) != null);
		assertEquals(3002, r[0].requestCode);
		return r[0];
	}

	private String inquire(IAPInterface act) {
		act.spreadsInquire("ReissueOrder", false);
		return next("SpreadsInquireCallback");
	}

	/** The text of the first message to Unity's method after the ones already read. */
	private String next(String method) {
		String[] text = { null };
		until(() -> {
			List<String> all = unity();
			for (int i = mark; i < all.size(); i++) {
				// Messages read "object.method: text"; the text starts one dot, the name and ": "
				// past the match, that is, method.length() + 3 further on.
				int at = all.get(i).indexOf("." + method + ": ");
				if (at >= 0) {
					// Messages for other methods that lie before the match are passed over for
					// good.
					mark = i + 1;
					text[0] = all.get(i).substring(at + method.length() + 3);
					return true;
				}
			}
			return false;
		});
		return text[0];
	}

	private static JSONObject json(String text) throws Exception {
		assertNotNull(text);
		return new JSONObject(text);
	}
}
