package brasaria.android.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * Asks the user centre whether a player's words hold a forbidden word.
 */
public class Brasaria_illegalWordsCheck {
	private Context mContext;

	public Brasaria_illegalWordsCheck(Context context) {
		mContext = context;
	}

	/** The answer comes to callBack on the main thread; checkFail() when the service cannot answer. */
	public void check(final String words, final Brasaria_illegalWordsCheckCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				JSONObject res = null;
				try {
					JSONObject json = new JSONObject();
					json.put("words", words == null ? "" : words);
					String url = Brasaria_Entry_Model.getInstance().netInitData.getUser_url() + "/words/check.do";
					String answer = Brasaria_Go_Http.PostSecret(mContext, url, json.toString());
					Logs.i("msg", "illegalWordsCheck, res == " + answer);
					if (null != answer) {
						res = new JSONObject(answer);
						if (!"0".equals(res.optString("status")) || !res.has("illegal"))
							res = null;
					}
				} catch (Exception e) {
					Logs.e("msg", "illegalWordsCheck, e == " + e);
					res = null;
				}
				final JSONObject fRes = res;
				main.post(new Runnable() {
					public void run() {
						if (null == fRes)
							callBack.checkFail();
						else
							callBack.checkSuccess(fRes.optString("words", words), fRes.optBoolean("illegal"));
					}
				});
			}
		}).start();
	}

	public interface Brasaria_illegalWordsCheckCallBack {
		void checkSuccess(String words, boolean illegal);

		void checkFail();
	}
}
