package brasaria.tools.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * Blocking HTTP POST of the SDK's requests; call it off the main thread.
 */
public class Brasaria_Go_Http {
	private static final int TIMEOUT_MILLIS = 10000;
	private Context mContext;

	public Brasaria_Go_Http(Context context) {
		mContext = context;
	}

	/**
	 * Posts data (a form body when isForm, else JSON) with the given headers; returns the answer's
	 * body on HTTP 200, null otherwise.
	 */
	public String Get_HttpString(String url, String data, boolean isGet, boolean isForm,
			HashMap<String, String> header, int retry) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT_MILLIS);
			con.setReadTimeout(TIMEOUT_MILLIS);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", isForm ? "application/x-www-form-urlencoded; charset=UTF-8"
					: "application/json; charset=UTF-8");
			if (header != null) {
				for (String key : header.keySet()) {
					if (header.get(key) != null)
						con.setRequestProperty(key, header.get(key));
				}
			}
			OutputStream os = con.getOutputStream();
			os.write(data.getBytes(StandardCharsets.UTF_8));
			os.close();
			if (con.getResponseCode() != 200)
				return null;
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Logs.e("msg", "Get_HttpString " + url + " failed, e == " + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * A request of the SDK's own protocol: the JSON goes DES-encrypted as jsonStr with the dk, and
	 * the answer comes back decrypted; null when there is none.
	 */
	public static String PostSecret(Context context, String url, String json) {
		String req = "jsonStr=" + DK_CreateSecret.EncryptByDESFromStringKey(json, Brasaria_Statics.SecretKey)
				+ "&dk=" + Brasaria_Statics.SecretDK;
		String res = new Brasaria_Go_Http(context).Get_HttpString(url, req, false, true,
				Brasaria_Statics.getHeader(), 0);
		return res == null ? null : DK_CreateSecret.DecryptByDESFromStringKey(res, Brasaria_Statics.SecretKey);
	}

	/** PostSecret off the main thread; its answer (null when none) comes to answer on the main thread. */
	public static void PostSecretAsync(final Context context, final String url, final String json,
			final SecretAnswer answer) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final String res = PostSecret(context, url, json);
				main.post(new Runnable() {
					public void run() {
						answer.onAnswer(res);
					}
				});
			}
		}).start();
	}

	public interface SecretAnswer {
		void onAnswer(String answer);
	}
}
