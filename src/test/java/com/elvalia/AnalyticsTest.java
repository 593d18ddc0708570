/*
 * Checks the game's analytics paths. UMeng calls are read back as lines logged under the UMeng
 * tag. The game's statistics logs are read from Backend.logs, where each entry is JSON with id,
 * key and a val string that itself holds JSON. The channel name, switches and user-centre page are
 * checked as well. A nanoTime mark in each value lets awaitLog find only this run's entries among
 * all that the backend holds.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import brasaria.backend.Backend;

/** UMeng, the game's statistics logs, the channel name and the configured switches. */
public class AnalyticsTest extends UnityHost {
	@Test
	public void umengGetsEachCallWithItsValues() {
		// Cleared first so that the list compared below holds only this test's calls.
		ShadowLog.clear();
		game.UMStart("L1");
		game.UMEnd("L1");
		game.UMEvent("e1", "{\"b\":2,\"a\":\"x\"}", 5);
		game.UMEvent("e2", "{\"k\":\"v\"}");
		game.UMEvent("e3");
		game.UMEvent("bad", "not json", 1);
		game.UUMEvent("e4", "lab");
		game.UMUserLevel(7);
		game.UMUse("sword", 2, 3.5);
		game.UMPay(6.0, 60.0);
		game.UMPay(6.0, "gem", 3);
		game.UMPay(6.0, "gem", 3, 2.5);
		game.UMBuy("potion", 4, 1.5);
		controller.pause();
		controller.resume();
		List<String> got = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng"))
			got.add(item.msg);
		// Map values are logged with sorted keys (b,a given, a,b logged); the bad JSON event logs
		// nothing; UMPay with item and number but no price logs price 1.0; pause and resume add
		// onPause and onResume.
		assertEquals(Arrays.asList("startLevel level=L1", "finishLevel level=L1",
				"onEventValue event=e1 map={a=x, b=2} value=5", "onEvent event=e2 map={k=v}", "onEvent event=e3",
				"onEvent event=e4 label=lab", "setPlayerLevel level=7", "use item=sword number=2 price=3.5",
				"pay money=6.0 coin=60.0 source=2", "pay money=6.0 item=gem number=3 price=1.0 source=2",
				"pay money=6.0 item=gem number=3 price=2.5 source=2", "buy item=potion number=4 price=1.5",
				"onPause", "onResume"), got);
	}

	/** Waits (bounded) for the statistics service to hold a log whose values hold mark; returns its values. */
	private JSONObject awaitLog(String id, String key, String mark) throws Exception {
		// Polls up to 400 times with 25 ms between rounds, about 10 seconds, before failing.
		for (int i = 0; i < 400; i++) {
			for (String text : Backend.logs()) {
				JSONObject log = new JSONObject(text);
				// val is itself a JSON string; it is searched as text for the mark and only then
				// parsed.
				if (log.getString("val").contains(mark)) {
					assertEquals(id, log.getString("id"));
					assertEquals(key, log.getString("key"));
					return new JSONObject(log.getString("val"));
				}
			}
			sleep(25);
		}
		throw new AssertionError("no log holding " + mark + " in " + Backend.logs());
	}

	@Test
	public void gameLogsReachTheStatisticsService() throws Exception {
		String mark = "m" + System.nanoTime();
		// This log has an empty value string; the last assertion shows it never reaches the
		// backend.
		game.SendLog(3, "empty" + mark, "");
		game.SendLog(4, "boss" + mark, "{\"stage\":\"9\"}");
		JSONObject val = awaitLog("1003", "role-act", "boss" + mark);
		assertEquals("4", val.getString("actId"));
		assertEquals("9", val.getString("stage"));

		// Money type 1 becomes itemId "1" with its fixed item name, count 50 and remains 150; the
		// role levels come out as 0.
		game.SendLogMoney(1, 1, 50, 150, "gold" + mark);
		val = awaitLog("9", "role-item-update", "gold" + mark);
		// Compared through sorted so that the expected text does not depend on JSONObject's key
		// order.
		assertEquals("{\"custom\":\"gold" + mark + "\",\"itemCount\":50,\"itemId\":\"1\",\"itemName\":\"金币\","
				+ "\"remains\":150,\"roleLevel\":0,\"roleVipLevel\":0,\"updateType\":1}", sorted(val));
		game.SendLogMoney(2, 5, 1, 0, "gem" + mark);
		val = awaitLog("9", "role-item-update", "gem" + mark);
		assertEquals("2", val.getString("itemId"));
		assertEquals("钻石", val.getString("itemName"));

		// sendGameInfoLog passes the id and key straight through, and its value JSON keeps number
		// types: lv stays 3, not "3".
		game.sendGameInfoLog("77", "level-up", "{\"lv\":3,\"who\":\"up" + mark + "\"}");
		val = awaitLog("77", "level-up", "up" + mark);
		assertEquals(3, val.getInt("lv"));
		assertFalse(Backend.logs().toString().contains("empty" + mark));
	}

	/** The values' JSON with its keys in order. */
	private static String sorted(JSONObject o) throws Exception {
		// TreeMap orders the keys, so the output is alphabetical whatever order o iterates in.
		Map<String, Object> m = new TreeMap<String, Object>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, o.get(k));
		}
		return new JSONObject(m).toString();
	}

	@Test
	public void channelNameSwitchesAndUserCentre() {
		// Both getters give the channel name, both switches are on, and goGameCenter opens the
		// user centre page on the test backend's port.
		assertEquals("华为", game.getChannelName());
		assertEquals("华为", game.Android_getChannelName());
		assertTrue(game.enableMoreGameInterfaces());
		assertTrue(game.enableMusic());
		game.goGameCenter();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:" + Backend.PORT + "/uMember/userCenter.do", page.getDataString());
	}
}
