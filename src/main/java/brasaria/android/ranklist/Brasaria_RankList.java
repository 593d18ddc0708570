/*
 * Wraps four user-centre rank calls behind one singleton. Each builds a JSON body that starts with
 * the rank id and the signed-in user's id, and request posts it through the encrypted
 * PostSecretAsync channel to the user host from the init data plus a fixed path. On status "0" the
 * callback gets either the whole decrypted answer or, for the top list, only its "list" array as
 * text. Any other outcome goes to Brasaria_Fail with the raw answer.
 */
package brasaria.android.ranklist;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * The rank lists of the user centre: the player's own record, phone, score and the top entries.
 */
public class Brasaria_RankList {
	private static Brasaria_RankList instance;

	public static synchronized Brasaria_RankList getInstance() {
		if (instance == null)
			instance = new Brasaria_RankList();
		return instance;
	}

	public void Brasaria_selectRankList(Context context, String rankId, Brasaria_RankList_CallBack callBack) {
		request(context, "/rank/select.do", head(rankId), null, callBack);
	}

	public void Brasaria_editPhone(Context context, String rankId, String phone,
			Brasaria_RankList_CallBack callBack) {
		JSONObject json = head(rankId);
		try {
			json.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(context, "/rank/editPhone.do", json, null, callBack);
	}

	public void Brasaria_submitRankScore(Context context, String rankId, String scoreType, String score,
			Brasaria_RankList_CallBack callBack) {
		JSONObject json = head(rankId);
		try {
			json.put("nickName", Brasaria_Entry_Model.getInstance().userInfo.getUserName());
			json.put("scoreType", scoreType);
			json.put("score", score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(context, "/rank/submitScore.do", json, null, callBack);
	}

	/** On success hands the top entries, a JSON array. */
	public void Brasaria_selectRankTopNN(Context context, String rankId, Brasaria_RankList_CallBack callBack) {
		request(context, "/rank/topNN.do", head(rankId), "list", callBack);
	}

	/**
	 * The shared start of every request body, so each call carries rankId and uid; callers add
	 * their own fields to the object returned.
	 */
	private JSONObject head(String rankId) {
		JSONObject json = new JSONObject();
		try {
			json.put("rankId", rankId);
			json.put("uid", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void request(Context context, final String path, JSONObject json, final String field,
			final Brasaria_RankList_CallBack callBack) {
		String url = Brasaria_Entry_Model.getInstance().netInitData.getUser_url() + path;
		Logs.i("msg", "ranklist, url == " + url + ", req == " + json);
		Brasaria_Go_Http.PostSecretAsync(context, url, json.toString(), new Brasaria_Go_Http.SecretAnswer() {
			public void onAnswer(String answer) {
				Logs.i("msg", "ranklist, res == " + answer);
				String success = null;
				try {
					JSONObject res = answer == null ? null : new JSONObject(answer);
					if (res != null && "0".equals(res.optString("status")))
						success = null == field ? answer : res.getJSONArray(field).toString();
				} catch (JSONException e) {
					Logs.e("msg", "ranklist " + path + ", e == " + e);
				}
				if (null != success)
					callBack.Brasaria_Success(success);
				else
					callBack.Brasaria_Fail(answer);
			}
		});
	}
}
