package brasaria.android.c.anr;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.pay.Brasaria_Statics;

/**
 * Watches the system's ANR trace folder; for each new (or rewritten) trace it leaves in
 * Brasaria_CrashHandler.getAnrPath() the record that Brasaria_CrashHandler.CheackAnr reads:
 * "anr-<n>.txt" (JSON: anrmessage, anrdetail, noResponseDateTime, anrfile = the record's path
 * without extension) and the trace itself as "<anrfile>.log".
 * A background thread polls the folder (a trace counts once it stopped changing for one poll);
 * when the folder does not exist, or cannot be read, nothing happens.
 */
public class Brasaria_AnrHandler {
	private static final String TAG = "AnrHandler";
	/** The folder watched (tests may point it elsewhere before doObFileServer). */
	public static String TRACE_DIR = "/data/anr";
	/** How often the folder is looked at, in ms. */
	private static final long POLL_MS = 1000;

	private static Brasaria_AnrHandler instance;
	private Thread mWatcher;

	private Brasaria_AnrHandler() {
	}

	public static synchronized Brasaria_AnrHandler getInstance() {
		if (instance == null) {
			instance = new Brasaria_AnrHandler();
		}
		return instance;
	}

	public synchronized void doObFileServer(Context context) {
		final File dir = new File(TRACE_DIR);
		if (!dir.isDirectory()) {
			Log.i(TAG, "no ANR trace folder " + TRACE_DIR);
			return;
		}
		if (mWatcher != null) {
			return;
		}
		mWatcher = new Thread(new Runnable() {
			public void run() {
				watch(dir);
			}
		}, "Brasaria-ANR-Trace");
		mWatcher.setDaemon(true);
		mWatcher.start();
	}

	private void watch(File dir) {
		Map<String, String> known = scan(dir);
		Map<String, String> pending = new HashMap<String, String>();
		while (true) {
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
			Map<String, String> now = scan(dir);
			for (Map.Entry<String, String> entry : now.entrySet()) {
				String name = entry.getKey();
				String sign = entry.getValue();
				if (sign.equals(known.get(name))) {
					pending.remove(name);
					continue;
				}
				if (sign.equals(pending.get(name))) {
					pending.remove(name);
					known.put(name, sign);
					saveRecord(new File(dir, name));
				} else {
					pending.put(name, sign);
				}
			}
			known.keySet().retainAll(now.keySet());
			pending.keySet().retainAll(now.keySet());
		}
	}

	private static Map<String, String> scan(File dir) {
		Map<String, String> files = new HashMap<String, String>();
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile()) {
					files.put(f.getName(), f.length() + ":" + f.lastModified());
				}
			}
		}
		return files;
	}

	private void saveRecord(File trace) {
		String anrPath = Brasaria_CrashHandler.getInstance().getAnrPath();
		if (anrPath == null) {
			return;
		}
		try {
			File dir = new File(anrPath);
			dir.mkdirs();
			String anrfile = new File(dir, "anr-" + System.nanoTime()).getAbsolutePath();
			byte[] detail = read(trace);
			// the trace goes first, so that a record is never seen without it
			write(anrfile + ".log", detail);
			JSONObject json = new JSONObject();
			json.put("anrmessage", "Application Not Responding: " + trace.getName());
			json.put("anrdetail", new String(detail, "UTF-8"));
			json.put("noResponseDateTime", Brasaria_Statics.getTimeDate());
			json.put("anrfile", anrfile);
			write(anrfile + ".txt", json.toString().getBytes("UTF-8"));
			Log.i(TAG, "ANR record " + anrfile);
		} catch (Exception e) {
			Log.e(TAG, "saveRecord e=" + e);
		}
	}

	private static byte[] read(File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
				bytes.write(buffer, 0, len);
		}
		return bytes.toByteArray();
	}

	private static void write(String path, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		}
	}
}
