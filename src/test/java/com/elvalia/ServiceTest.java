/*
 * Tests the rank list "5", the nickname check and gift codes, each by calling IAPInterface as
 * Unity does and reading the answer it sends back. ask() clears the log before each call and then
 * takes the newest message to the given method, so one test's answers never satisfy another's
 * wait. Players and user names are made unique with System.nanoTime(), because Backend keeps
 * users, ranks and used gift codes for the whole run. The last test takes Backend down and checks
 * the fixed answers that reach Unity instead.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.account.Brasaria_LoginAuthority_Net;
import brasaria.android.info.UserInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.backend.Backend;

/** Rank list "5", the nickname check and gift codes, from IAPInterface to the backend stand-in. */
public class ServiceTest extends UnityHost {
	/**
	 * The exact answer Unity is expected to get for either rank query while Backend is down.
	 */
	private static final String RANK_DOWN = "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}";

	@After
	public void putBack() {
		Backend.setDown(false);
		// A fresh UserInfo drops the user that register() made, so the next test starts logged
		// out.
		Brasaria_Entry_Model.getInstance().userInfo = new UserInfo();
	}

	/** Runs one of Unity's calls and waits for its answer alone. */
	private String ask(Runnable call, String method) {
		// Clearing first matters because awaitUnity() returns the newest matching message, which
		// could otherwise be an earlier call's answer.
		ShadowLog.clear();
		call.run();
		return awaitUnity(method);
	}

	/** Registers a new user through the SDK's user centre client; the SDK's user is then that one. */
	private void register(String name) {
		// 0 while waiting, 1 on success and -1 on failure, so the bounded wait ends on either
		// outcome.
		final int[] done = { 0 };
		new Brasaria_LoginAuthority_Net(game, new Brasaria_LoginAuthority_Net.Login_Net_callback() {
			public void LoginSuccess(int flag, String id, JSONObject json) {
				done[0] = 1;
			}

			public void LoginFail(int flag, int code, String desc) {
				done[0] = -1;
			}
		}).Regist("", name, "pw123456", "");
		until(() -> done[0] != 0);
		assertEquals(1, done[0]);
		// Later rank calls act for the SDK's current user, which must now be this one.
		assertEquals(name, Brasaria_Entry_Model.getInstance().userInfo.getUserName());
	}

	@Test
	public void twoPlayersRankInOrderAndPhoneIsKept() throws Exception {
		String a = "ra" + System.nanoTime(), b = "rb" + System.nanoTime();
		register(a);
		// 2100000000 still fits in an int, so getInt reads it exactly.
		JSONObject res = new JSONObject(ask(() -> game.submitRankScore("1", "2100000000"), "SubmitRankScoreCallback"));
		assertEquals("0", res.getString("status"));
		assertEquals(2100000000, res.getInt("score"));
		res = new JSONObject(ask(() -> game.editPhone("13800001234"), "EditPhoneCallback"));
		assertEquals("0", res.getString("status"));
		res = new JSONObject(ask(() -> game.selectRankList(), "SelectRankListCallback"));
		assertEquals("13800001234", res.getString("phone"));
		assertEquals(2100000000, res.getInt("score"));
		// a phone that is not one: the service's own refusal reaches Unity
		res = new JSONObject(ask(() -> game.editPhone("12"), "EditPhoneCallback"));
		assertEquals("ar02", res.getString("reset"));

		register(b);
		// One point above the first player, so the second player must rank just ahead of them.
		ask(() -> game.submitRankScore("1", "2100000001"), "SubmitRankScoreCallback");
		String top = ask(() -> game.selectRankTopNN(), "SelectRankTopNNCallback");
		// The list comes as "0@" followed by entries that each end in "$", with five fields per
		// entry separated by "|".
		assertTrue(top, top.startsWith("0@") && top.endsWith("$"));
		String[] first = null, second = null;
		for (String entry : top.substring(2).split("\\$")) {
			String[] f = entry.split("\\|");
			assertEquals(entry, 5, f.length);
			if (f[1].equals(b))
				first = f;
			if (f[1].equals(a))
				second = f;
		}
		assertTrue(top, first != null && second != null);
		// The first field marks the current user, who is now the second player registered.
		assertEquals("1", first[0]);
		assertEquals("2100000001", first[2]);
		assertEquals("0", second[0]);
		assertEquals("2100000000", second[2]);
		// Other players may rank above both of them, so only their adjacency is checked; the large
		// scores keep both in the top ten.
		assertEquals(Integer.parseInt(first[3]) + 1, Integer.parseInt(second[3]));
		assertTrue(first[4], first[4].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void nicknameCleanOrForbidden() {
		assertEquals("0勇者", ask(() -> game.editNickName("勇者"), "checkWordCallback"));
		// "Admin007" contains a forbidden word regardless of case, and the answer is expected to
		// begin with 2 and not 0.
		assertEquals("2Admin007", ask(() -> game.editNickName("Admin007"), "checkWordCallback"));
	}

	@Test
	public void giftCodeWorksOncePerPlayer() {
		String player = "gp" + System.nanoTime();
		assertEquals(player, ask(() -> game.giftExchange(player, "GIFT2026", false), "GiftExchangeSucceededCallback"));
		// Backend remembers each player-and-code pair, so the second exchange is expected to fail
		// with 4002.
		assertEquals("4002", ask(() -> game.giftExchange(player, "GIFT2026", false), "GiftExchangeFailedCallback"));
	}

	@Test
	public void serviceDown() {
		Backend.setDown(true);
		assertEquals(RANK_DOWN, ask(() -> game.selectRankList(), "SelectRankListCallback"));
		assertEquals(RANK_DOWN, ask(() -> game.selectRankTopNN(), "SelectRankTopNNCallback"));
		assertEquals("{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜用户手机号校验失败\"}",
				ask(() -> game.editPhone("13800001234"), "EditPhoneCallback"));
		assertEquals("{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"未知异常错误\"}",
				ask(() -> game.submitRankScore("1", "10"), "SubmitRankScoreCallback"));
		assertEquals("1", ask(() -> game.editNickName("勇者"), "checkWordCallback"));
		// With the last argument false the exchange needs Backend and is expected to fail with -3.
		assertEquals("-3", ask(() -> game.giftExchange("p1", "GIFT2026", false), "GiftExchangeFailedCallback"));
		// the local answer needs no service
		assertEquals("p1", ask(() -> game.giftExchange("p1", "GIFT2026", true), "GiftExchangeSucceededCallback"));
	}
}
