/*
 * Exercises the channel layer: sign-in through kidsPolicyLogin and the player-session events it
 * sends, id-card info, the floating buoy around pause and resume, and configuration changes sent
 * to Unity. It also covers the quit dialog and the protocol and pay-choice dialogs. HMS calls are
 * checked as lines logged under the HMS tag, read from a mark taken before each step so that
 * earlier lines are ignored. Dialog views are found by name through the game's resources, and got
 * collects listener calls in order.
 */
package com.elvalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import brasaria.android.channels.m4c.Brasaria_4C_ChoosePay;
import brasaria.android.channels.m4c.Brasaria_HuaWei_Exit;
import brasaria.android.channels.m4c.Brasaria_Protocol;
import brasaria.android.channels.m4c.Brasaria_Protocol_Listener;

public class ChannelTest extends UnityHost {
	private final List<String> got = new ArrayList<String>();

	@After
	public void unkill() {
		// A test that kills the process would leave that mark for the next test; clearing it after
		// each test keeps them apart.
		ShadowProcess.clearKilledProcesses();
	}

	/** HMS log lines from the mark on. */
	private static List<String> hms(int mark) {
		List<String> out = new ArrayList<String>();
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		for (int i = mark; i < all.size(); i++)
			if (all.get(i).tag.equals("HMS"))
				out.add(all.get(i).msg);
		return out;
	}

	/** Signs in through kidsPolicyLogin, the sign-in screen answering with data; returns the player id. */
	private String signIn(Intent data) {
		// A fresh player id per sign-in, so the session events below can be matched to it.
		String id = "p" + System.nanoTime();
		game.kidsPolicyLogin();
		ShadowActivity.IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.huawei.hms.hwid.SIGN_IN", r.intent.getAction());
		// Null data means the sign-in returned nothing and no ids are added; the first test's
		// second half relies on this.
		shadowOf(game).receiveResult(r.intent, Activity.RESULT_OK, data == null ? null
				: data.putExtra("hw_openid", id).putExtra("hw_display_name", "玩家"));
		settle();
		return id;
	}

	private View view(Dialog d, String id) {
		return d.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
	}

	@Test
	public void loginBeginsTheSessionThatPauseEndsAndResumeBegins() {
		int mark = ShadowLog.getLogs().size();
		String id = signIn(new Intent());
		assertTrue(unity().contains("KidsPolicyGameObject.onLoginCallback: "));
		controller.pause();
		controller.resume();
		String begin = "submitPlayerEvent player=" + id + " event=" + id + " type=GAMEBEGIN";
		String seen = String.join("\n", hms(mark));
		// Expected order: the session begins on sign-in; on pause the buoy hides and the session
		// ends with a new 36-character event id; on resume the buoy shows and the session begins
		// again with the player id as event id.
		assertTrue(seen, seen.matches(begin + "\nbuoy hideFloatWindow\nsubmitPlayerEvent player=" + id
				+ " event=[-0-9a-f]{36} type=GAMEEND\nbuoy showFloatWindow\n" + begin));

		mark = ShadowLog.getLogs().size();
		int calls = unity().size();
		// Without data, only an empty onLoginCallback reaches Unity and HMS gets nothing.
		signIn(null);
		assertEquals("[KidsPolicyGameObject.onLoginCallback: ]", unity().subList(calls, unity().size()).toString());
		assertEquals("[]", hms(mark).toString());
	}

	@Test
	public void idCardInfo() {
		game.kidsPolicyGetIdCardInfo();
		// Both ways of asking, the direct call and the inquiry below, send the same text to
		// Unity's onFetchInfoCallback.
		assertEquals("1;1;100", awaitUnity("onFetchInfoCallback"));
		ShadowLog.clear();
		game.spreadsInquire("GetIdCardInfo", false); // the inquiry's type chooses the query
		assertEquals("1;1;100", awaitUnity("onFetchInfoCallback"));
	}

	@Test
	public void buoyFollowsPauseAndResumeAndConfigurationReachesUnity() {
		int mark = ShadowLog.getLogs().size();
		controller.pause();
		assertEquals("buoy hideFloatWindow", hms(mark).get(0));
		controller.resume();
		// Other HMS lines may follow the resume, so this checks for the show line anywhere after
		// the mark.
		assertTrue(hms(mark).contains("buoy showFloatWindow"));
		Configuration c = new Configuration(game.getResources().getConfiguration());
		c.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.screenWidthDp = 731;
		c.screenHeightDp = 411;
		controller.configurationChange(c);
		// Only the screen size in dp reaches Unity, as JSON with the two values.
		assertEquals("{\"screenHeightDp\":411,\"screenWidthDp\":731}", awaitUnity("OnConfigurationChangedCallback"));
	}

	@Test
	public void quitGameAsksAndEndsTheSessionBeforeKilling() {
		// The first quit is cancelled, so the dialog closes and nothing ends; the second, after a
		// sign-in, is confirmed.
		game.QuitGame();
		settle();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof Brasaria_HuaWei_Exit && exit.isShowing());
		view(exit, "brasaria_exit_cancel_btn").performClick();
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		String id = signIn(new Intent());
		int mark = ShadowLog.getLogs().size();
		game.QuitGame();
		settle();
		exit = ShadowDialog.getLatestDialog();
		view(exit, "brasaria_exit_confirm_btn").performClick();
		// Confirming sends exactly one HMS line, the session end for the signed-in player, before
		// the activity finishes and the process is killed.
		assertTrue(String.join("\n", hms(mark)).matches("submitPlayerEvent player=" + id + " event=\\S+ type=GAMEEND"));
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void protocolShowsTheAgreementAndRunsItsHandlers() {
		// The protocol dialog takes a listener for confirm and a click handler for cancel; got
		// records which of them runs.
		Brasaria_Protocol p = new Brasaria_Protocol(game, new Brasaria_Protocol_Listener() {
			public void Brasaria_ProtocolListener(boolean status) {
				got.add("confirm " + status);
			}
		}, v -> got.add("cancel"));
		p.show();
		String text = ((TextView) view(p, "brasaria_tip_msg")).getText().toString();
		assertTrue(text, text.contains("Elvalia 用户协议") && text.contains("不予退还"));
		view(p, "brasaria_tip_confirm_btn").performClick();
		view(p, "brasaria_tip_cancel_btn").performClick();
		assertEquals("[confirm true, cancel]", got.toString());
	}

	private Brasaria_4C_ChoosePay choose(boolean sms) {
		// sms and !sms decide which row shows: with false only the WeChat row, with true only the
		// SMS row, as the visibility checks show.
		Brasaria_4C_ChoosePay d = new Brasaria_4C_ChoosePay(game, sms, true, !sms, "钻石x60", "6.00元",
				new Brasaria_4C_ChoosePay.OnTipClickListener() {
					public void onClickSMS() {
						got.add("sms");
					}

					public void onClickOther() {
						got.add("other");
					}

					public void onClickWechat() {
						got.add("wechat");
					}

					public void onKeyBack() {
						got.add("back");
					}
				});
		d.show();
		return d;
	}

	@Test
	public void choosePayShowsTheProductAndReportsEachAnswerOnce() {
		Brasaria_4C_ChoosePay d = choose(false);
		assertEquals("钻石x60", ((TextView) view(d, "brasaria_tip_product_name")).getText().toString());
		assertEquals("6.00元", ((TextView) view(d, "brasaria_tip_product_price")).getText().toString());
		assertEquals("华为", ((TextView) view(d, "brasaria_tip_other_btn_text")).getText().toString());
		assertEquals(View.GONE, view(d, "brasaria_tip_sms").getVisibility());
		assertEquals(View.VISIBLE, view(d, "brasaria_tip_weixin").getVisibility());
		// Any choice closes the dialog and reports once.
		view(d, "brasaria_tip_other_btn").performClick();
		assertFalse(d.isShowing());

		d = choose(true);
		assertEquals(View.GONE, view(d, "brasaria_tip_weixin").getVisibility());
		view(d, "brasaria_tip_sms_btn").performClick();
		view(choose(false), "brasaria_tip_weixin_btn").performClick();
		// The title close button reports back, just as the Back key below does.
		view(choose(false), "brasaria_tip_title_close").performClick();
		d = choose(false);
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(d.isShowing());
		// Five dialogs give five answers, each reported once.
		assertEquals("[other, sms, wechat, back, back]", got.toString());
	}
}
