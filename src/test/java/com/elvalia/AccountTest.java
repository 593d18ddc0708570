/*
 * Drives Brasaria_LoginAuthority_Net against the test backend and checks what its callback
 * reports. start builds a fresh net whose callback records each outcome as "ok <flag>" or "fail
 * <flag> <code> <desc>" and keeps the last success JSON in json. answer waits for one outcome and
 * takes it in arrival order, so each account call is paired with one answer() in turn. Backend
 * logs show that the SDK also sent its statistics logs. The locked-account case reads the tip
 * dialog, because that path does not answer the callback.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import brasaria.android.account.Brasaria_LoginAuthority_Net;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.backend.Backend;

/** The user centre's account calls, made as the SDK's account screens make them after start-up. */
public class AccountTest extends UnityHost {
	private final List<String> answers = new ArrayList<String>();
	private JSONObject json;
	private Brasaria_LoginAuthority_Net net;
	/**
	 * A name unique to this run, so the first Regist of it is not refused as taken.
	 */
	private final String name = "u" + System.nanoTime();

	private void start() {
		net = new Brasaria_LoginAuthority_Net(game, new Brasaria_LoginAuthority_Net.Login_Net_callback() {
			public void LoginSuccess(int flag, String id, JSONObject j) {
				json = j;
				answers.add("ok " + flag);
			}

			public void LoginFail(int flag, int code, String desc) {
				answers.add("fail " + flag + " " + code + " " + desc);
			}
		});
	}

	private String answer() {
		// The net answers asynchronously, so this waits for an outcome first; taking index 0 keeps
		// answers in call order.
		until(() -> !answers.isEmpty());
		return answers.remove(0);
	}

	/**
	 * True when any backend log line holds the quoted key and the value anywhere in its text; for
	 * example, key account-login matches the text "account-login".
	 */
	private static boolean logged(String key, String value) {
		for (String log : Backend.logs())
			if (log.contains("\"" + key + "\"") && log.contains(value))
				return true;
		return false;
	}

	private String text(String name) {
		return Brasaria_GetResId.GetString(game, name);
	}

	@Test
	public void registersLogsInAndRefusesWrongPasswordOrTakenName() {
		start();
		// Heartbeat count before registering; the wait below needs it to grow after the register
		// call.
		int beats = Backend.heartbeats();
		net.Regist("", name, "pw1", "");
		// Register answers with flag 9 and login with flag 0; the wrong password gives code 1002
		// and the taken name gives 1001, as the checks below expect.
		assertEquals("ok 9", answer());
		assertEquals(name, Brasaria_Entry_Model.getInstance().userInfo.getUserName());
		until(() -> Backend.heartbeats() > beats && logged("account-register", name));
		net.Login(name, "pw1");
		assertEquals("ok 0", answer());
		until(() -> logged("account-login", name));
		net.Login(name, "bad");
		assertTrue(answer().startsWith("fail 0 1002 "));
		net.Regist("", name, "pw2", "");
		assertTrue(answer().startsWith("fail 9 1001 "));
	}

	@Test
	public void quickRegisterKeepsTheId() throws Exception {
		start();
		net.RegistQuick("");
		assertEquals("ok 10", answer());
		String id = Brasaria_Entry_Model.getInstance().userInfo.getUserID();
		assertEquals(id, json.getJSONObject("userInfo").getString("id"));
		// The same id must also be stored in the Brasaria_QuickLogin preferences under Loginnum.
		assertEquals(id, game.getSharedPreferences("Brasaria_QuickLogin", 0).getString("Loginnum", null));
		until(() -> logged("account-register", id));
	}

	@Test
	public void changesPasswordAndBindsMobileWithTheSentCode() throws Exception {
		start();
		net.Regist("", name, "pw1", "");
		assertEquals("ok 9", answer());
		// token and uid come from the register answer's JSON; a bogus token makes ChangePassword
		// fail with 1003, and afterwards only pw2 logs in.
		String token = json.getString("tokenId"), uid = json.getJSONObject("userInfo").getString("id");
		net.ChangePassword("nope", uid, "pw2");
		assertTrue(answer().startsWith("fail 100 1003 "));
		net.ChangePassword(token, uid, "pw2");
		assertEquals("ok 100", answer());
		net.Login(name, "pw1");
		assertTrue(answer().startsWith("fail 0 1002 "));
		net.Login(name, "pw2");
		assertEquals("ok 0", answer());
		// The new login gives a fresh tokenId, which the mobile calls below use.
		token = json.getString("tokenId");
		// The mobile number is 139 plus eight digits from nanoTime; for example, nanoTime
		// 12345678901 % 100000000 = 45678901 gives 13945678901.
		String mobile = String.format("139%08d", System.nanoTime() % 100000000);
		net.GetValidatedCodes(token, mobile, Brasaria_LoginAuthority_Net.BindMobile_GETCODE);
		assertEquals("ok 103", answer());
		// lastCode is the code the backend sent to that number, which is the code a user would
		// type in.
		net.BingMobile(token, mobile, Backend.lastCode(mobile), "pw2");
		assertEquals("ok 104", answer());
		assertEquals("2", json.getString("bindingMode"));
		// The bound mobile then works as a login name with the same password.
		net.Login(mobile, "pw2");
		assertEquals("ok 0", answer());
	}

	@Test
	public void ownChecksNoAnswerAndLockedAccount() {
		start();
		// An empty name and an empty password are refused by the net itself with code 12 and a
		// resource text; the answer is already there, so it is removed without waiting.
		net.Login("", "x");
		assertEquals("fail 0 12 " + text("brasaria_tip_regist_account_error"), answers.remove(0));
		net.Regist("", name, "", "");
		assertEquals("fail 9 12 " + text("brasaria_tip_regist_pwd_error"), answers.remove(0));
		// With the backend down, login fails with -3 and the network tip; finally brings the
		// backend back for later steps and tests.
		Backend.setDown(true);
		try {
			net.Login(name, "x");
			assertEquals("fail 0 -3 " + text("brasaria_tip_opennetwork_ex"), answer());
		} finally {
			Backend.setDown(false);
		}
		net.Regist("", name, "pw", "");
		assertEquals("ok 9", answer());
		// Once the account is locked, login shows a tip dialog: its back button sends an empty
		// onLoginCallback to Unity, and its exit button kills the process and finishes the
		// activity.
		Backend.lock(name);
		Dialog back = tip();
		assertFalse(unity().toString().contains("onLoginCallback"));
		back.findViewById(id("brasaria_tip_cancel_btn")).performClick();
		assertEquals("", awaitUnity("onLoginCallback"));
		try {
			tip().findViewById(id("brasaria_tip_confirm_btn")).performClick();
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			assertTrue(game.isFinishing());
		} finally {
			// Clears the killed-process mark so that it does not carry over into later tests.
			ShadowProcess.clearKilledProcesses();
		}
		// Neither locked login reached the Login_Net_callback.
		assertTrue("the callback is not told: " + answers, answers.isEmpty());
	}

	/** Logs in to the locked account and returns the tip it shows, with its exit and back buttons. */
	private Dialog tip() {
		// Keeps the previous latest dialog so that the wait below sees the new tip, not one left
		// by an earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		net.Login(name, "pw");
		until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(text("brasaria_tip_exitgame"), label(tip, "brasaria_tip_confirm_btn"));
		assertEquals(text("brasaria_tip_backgame"), label(tip, "brasaria_tip_cancel_btn"));
		assertFalse(label(tip, "brasaria_tip_msg").isEmpty());
		return tip;
	}

	private String label(Dialog d, String view) {
		return ((TextView) d.findViewById(id(view))).getText().toString();
	}

	/**
	 * Resolves a view id by name through the SDK's resource lookup, with type id.
	 */
	private int id(String view) {
		return Brasaria_GetResId.GetId(game, view, "id");
	}
}
