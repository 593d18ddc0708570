/*
 * Each test triggers one reporting path of Brasaria_CrashHandler or Brasaria_AnrHandler and waits
 * for its result at the test backend. Statistics logs are found by key and by this run's unique
 * mark; uploads are found by file name or text, and their zip must hold the recorded log. Files
 * the handlers keep on disk are found by scanning a directory for the mark, and the tests check
 * that those records are deleted once sent. Shared settings that a test changes, such as backend
 * down, the trace directory and SDK statics, are restored in finally blocks.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.c.anr.Brasaria_AnrHandler;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.backend.Backend;

/** Crash, device-exception, ANR and native-crash reporting, by the handler that the Application installed. */
public class CrashTest extends UnityHost {
	private final Brasaria_CrashHandler crash = Brasaria_CrashHandler.getInstance();
	private final String mark = "m" + System.nanoTime();

	/** The val of the statistics log with that key whose text holds the mark, or null. */
	private JSONObject log(String key) {
		// Matches the key field and the mark anywhere in the raw text, then parses the val string
		// as JSON; a malformed log fails the test.
		try {
			for (String log : Backend.logs()) {
				JSONObject j = new JSONObject(log);
				if (key.equals(j.optString("key")) && log.contains(mark))
					return new JSONObject(j.getString("val"));
			}
			return null;
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	private Backend.Upload upload(String file) {
		for (Backend.Upload u : Backend.uploads())
			if (file.equals(u.fileName()))
				return u;
		return null;
	}

	private static String unzip(byte[] zip) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		// Only the first zip entry is read, and it must exist.
		assertTrue(in.getNextEntry() != null);
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The text of the first file in dir named *suffix whose text holds the mark, or null. */
	private String kept(File dir, String suffix) {
		// listFiles gives null when dir is missing or unreadable; that case counts as no files.
		File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
		for (File f : files == null ? new File[0] : files)
			try {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				if (text.contains(mark))
					return text;
			} catch (Exception e) {
				// being written
			}
		return null;
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void uncaughtExceptionIsSentAsSdkCrash() throws Exception {
		// The exception ends a plain thread that has no handler of its own, so the installed
		// default handler reports it; daemon so the thread cannot hold the JVM open.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(mark);
		});
		thread.setDaemon(true);
		thread.start();
		until(() -> log("sdk-crash") != null);
		String detail = log("sdk-crash").getString("detail");
		assertTrue(detail, detail.startsWith("java.lang.IllegalStateException: " + mark));
		// The detail is the stack trace text: the exception first, then frames that include this
		// test class.
		assertTrue(detail, detail.contains("at com.elvalia.CrashTest."));
	}

	@Test
	public void deviceExceptionIsSentOrKeptAndSentByTheResend() throws Exception {
		crash.sendDeviceExceptionLogs("E7", mark, "detail");
		until(() -> log("device-exception") != null);
		assertEquals("E7", log("device-exception").getString("code"));
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/data/o_our/carshLogFile");
		String detail = "崩溃".repeat(700); // its UTF-8 crosses the resend's 1024-byte reads mid-character
		// With the backend down the log cannot be sent, so it is kept as a .log file in that
		// directory instead.
		Backend.setDown(true);
		try {
			crash.sendDeviceExceptionLogs("E8", mark, detail);
			until(() -> kept(dir, ".log") != null);
			assertTrue(kept(dir, ".log").contains("device-exception") && kept(dir, ".log").contains("E8"));
		} finally {
			Backend.setDown(false);
		}
		// the resend that init starts: it waits a minute, then sends and deletes each kept log
		// here before the game has started the SDK, as when the Application's init resends
		Method resend = Brasaria_CrashHandler.class.getDeclaredMethod("reSendLogs");
		resend.setAccessible(true);
		Activity activity = Brasaria_Entry_Model.mActivity;
		HashMap<String, String> phone = Brasaria_Statics.mMapPhoneInfo;
		// The SDK statics are cleared as they would be before game start, then put back in finally
		// so later tests see the game's state.
		Brasaria_Entry_Model.mActivity = null;
		Brasaria_Statics.mMapPhoneInfo = null;
		try {
			resend.invoke(crash);
			// The resend runs on its own; this waits up to 300 × 250 ms, 75 seconds, for the kept
			// file to go.
			for (int i = 0; i < 300 && kept(dir, ".log") != null; i++)
				sleep(250);
			sleep(1000); // then it checks the kept crash, ANR and native records
		} finally {
			Brasaria_Entry_Model.mActivity = activity;
			Brasaria_Statics.mMapPhoneInfo = phone;
		}
		assertEquals(null, kept(dir, ".log"));
		// Every resent copy must carry the whole multi-byte detail unchanged, and the next line
		// requires at least one copy.
		for (String log : Backend.logs())
			if (log.contains("E8") && log.contains(mark))
				assertEquals(detail, new JSONObject(new JSONObject(log).getString("val")).getString("detail"));
		assertTrue(Backend.logs().stream().anyMatch(log -> log.contains("E8") && log.contains(mark)));
		// and crashes are still reported after it
		Brasaria_CrashHandler.sendNavtiveCrashLogs("SIGSEGV", "after the resend " + mark);
		until(() -> Backend.uploads().stream().anyMatch(u -> u.jsonStr().contains("after the resend " + mark)));
	}

	@Test
	public void anrTraceIsRecordedThenUploadedAndRemoved() throws Exception {
		File traces = Files.createTempDirectory("traces").toFile();
		String dir = Brasaria_AnrHandler.TRACE_DIR;
		// Points the ANR handler at a fresh temp directory so that a trace file written there is
		// picked up; finally restores the directory and deletes the temp files.
		Brasaria_AnrHandler.TRACE_DIR = traces.getPath();
		try {
			Brasaria_AnrHandler.getInstance().doObFileServer(game);
			// A short pause so the handler is watching before the trace is written.
			sleep(200);
			write(new File(traces, "trace_00"), "\"main\" prio=5 tid=1 Blocked " + mark);
			File records = new File(crash.getAnrPath());
			// Waits for a record that ends in }, so a half-written JSON is never parsed.
			until(() -> kept(records, ".txt") != null && kept(records, ".txt").endsWith("}"));
			String anrfile = new JSONObject(kept(records, ".txt")).getString("anrfile");
			assertTrue(new File(anrfile + ".log").isFile());
			// CheackAnr uploads the record with its .log under kind noresponse, then both files
			// must be removed.
			crash.CheackAnr(game);
			until(() -> upload(anrfile) != null && !new File(anrfile + ".txt").exists()
					&& !new File(anrfile + ".log").exists());
			Backend.Upload u = upload(anrfile);
			assertEquals("noresponse", u.kind());
			assertTrue(u.jsonStr(), u.jsonStr().contains("sdk-no-response") && u.jsonStr().contains(mark));
			assertTrue(unzip(u.zip()).contains(mark));
		} finally {
			Brasaria_AnrHandler.TRACE_DIR = dir;
			for (File f : traces.listFiles())
				f.delete();
			traces.delete();
		}
	}

	@Test
	public void nativeRecordIsUploadedAndRemoved() throws Exception {
		// Native records sit in nativeLogFile beside the ANR directory: a .txt JSON that names its
		// .log file.
		File dir = new File(new File(crash.getAnrPath()).getParentFile(), "nativeLogFile");
		dir.mkdirs();
		String x = new File(dir, "native-" + mark).getPath();
		write(new File(x + ".log"), "F/libc: Fatal signal 11 (SIGSEGV) " + mark);
		write(new File(x + ".txt"), new JSONObject().put("nativemessage", "SIGSEGV").put("nativedetail", mark)
				.put("nativelogcatname", x + ".log").toString());
		crash.CheackNativelog(game);
		until(() -> upload(x) != null && !new File(x + ".txt").exists() && !new File(x + ".log").exists());
		Backend.Upload u = upload(x);
		assertEquals("bcrash", u.kind());
		assertTrue(u.jsonStr(), u.jsonStr().contains("brasaria_AndroidNative") && u.jsonStr().contains(mark));
		assertTrue(unzip(u.zip()).contains("SIGSEGV) " + mark));
	}

	@Test
	public void nativeCrashIsUploadedWithTheDeviceLog() throws Exception {
		// A libc line in the device log; the native crash upload must carry it in its zip.
		Log.e("libc", "Fatal signal 11 (SIGSEGV) " + mark);
		Brasaria_CrashHandler.sendNavtiveCrashLogs("SIGSEGV", "at libgame.so+0x1234 " + mark);
		// A one-element array lets the lambda store the upload it finds.
		Backend.Upload[] u = new Backend.Upload[1];
		until(() -> {
			for (Backend.Upload each : Backend.uploads())
				if (each.kind().equals("bcrash") && each.jsonStr().contains("libgame.so+0x1234 " + mark))
					u[0] = each;
			return u[0] != null;
		});
		assertTrue(u[0].jsonStr(), u[0].jsonStr().contains("brasaria_AndroidNative"));
		assertTrue(unzip(u[0].zip()).contains("Fatal signal 11 (SIGSEGV) " + mark));
	}
}
