package com.elvalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import brasaria.backend.Backend;

/**
 * Does Unity's part: starts the backend stand-in, launches IAPInterface as Android would, lets the
 * main looper and the background work settle, and reads what was sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost {
	protected ActivityController<IAPInterface> controller;
	protected IAPInterface game;

	@Before
	public void launch() {
		Backend.start();
		ShadowLog.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(IAPInterface.class).setup();
		game = controller.get();
		settle();
	}

	/** Runs the main looper until nothing new has come for a while (bounded). */
	protected void settle() {
		int quiet = 0;
		int seen = -1;
		for (int i = 0; i < 200 && quiet < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int now = ShadowLog.getLogs().size();
			quiet = now == seen ? quiet + 1 : 0;
			seen = now;
			sleep(25);
		}
	}

	/** Every message sent to Unity so far, as "object.method: text". */
	protected static List<String> unity() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			out.add(item.msg);
		return out;
	}

	/** Runs the main looper until done holds (bounded), else fails. */
	protected static void until(BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			sleep(25);
		}
		throw new AssertionError("timed out; Unity got " + unity());
	}

	/** Waits (bounded) for Unity's method to receive a message and returns the newest one's text. */
	protected String awaitUnity(String method) {
		String[] text = new String[1];
		until(() -> {
			List<String> all = unity();
			for (int j = all.size() - 1; j >= 0 && text[0] == null; j--) {
				int at = all.get(j).indexOf("." + method + ": ");
				if (at >= 0)
					text[0] = all.get(j).substring(at + method.length() + 3);
			}
			return text[0] != null;
		});
		return text[0];
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
