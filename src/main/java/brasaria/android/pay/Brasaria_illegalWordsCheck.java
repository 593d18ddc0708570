/*
 * Posts the player's text, encrypted, to the user-centre host from the init data, and reports on
 * the main thread whether the service marks it as holding a forbidden word.
 */
package brasaria.android.pay;

import android.content.Context;

import org.json.JSONException;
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
		JSONObject json = new JSONObject();
		try {
			// A null text is sent as "" so the body still carries the words key.
			json.put("words", words == null ? "" : words);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Brasaria_Entry_Model.getInstance().netInitData.getUser_url() + "/words/check.do";
		Brasaria_Go_Http.PostSecretAsync(mContext, url, json.toString(), new Brasaria_Go_Http.SecretAnswer() {
			public void onAnswer(String answer) {
				Logs.i("msg", "illegalWordsCheck, res == " + answer);
				JSONObject res = null;
				try {
					res = answer == null ? null : new JSONObject(answer);
				} catch (JSONException e) {
					Logs.e("msg", "illegalWordsCheck, e == " + e);
				}
				// Success needs parsed JSON, status "0" and an "illegal" field; anything else, no
				// answer included, goes to checkFail. The words handed back fall back to the words
				// sent when the answer has none.
				if (res == null || !"0".equals(res.optString("status")) || !res.has("illegal"))
					callBack.checkFail();
				else
					callBack.checkSuccess(res.optString("words", words), res.optBoolean("illegal"));
			}
		});
	}

	public interface Brasaria_illegalWordsCheckCallBack {
		void checkSuccess(String words, boolean illegal);

		void checkFail();
	}
}
