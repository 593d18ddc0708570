/*
 * Sends account requests (login, registration, quick registration, phone and email binding,
 * password change and recovery, verification codes) to one user-center endpoint and reports each
 * outcome through Login_Net_callback. Each public request method first stores its flag in mFlag,
 * checks its arguments (failing at once through LoginFail), stores a fallback failure text in
 * message, builds a JSON envelope and starts an ExecuteTask. The task encrypts and posts the
 * envelope off the main thread in GetData, then passes the decrypted reply and its captured flag
 * to Response, which reads the status and reset codes. Successful login-type replies also update
 * the shared Brasaria_Entry_Model user data, start the heartbeat and send statistics events.
 */
package brasaria.android.account;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.sdkjni.brasaria_android_SdkJni;
import brasaria.android.statistics.Brasaria_Statistics_Entry;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Tip;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * One instance keeps a single callback and the shared fields mFlag, message and mTask, so a
 * request started while another is running overwrites them; each task still reports its own flag.
 */
public class Brasaria_LoginAuthority_Net {
	/**
	 * Flag values come back as the flag argument of every callback so the caller can tell which
	 * request finished; only Login, Regist and Regist_Quick also put their flag in the request
	 * body, as loginFlag via getHead.
	 */
	public static final int LOGINFLAG_Login = 0;
	public static final int LOGINFLAG_BingEmail = 101;
	public static final int LOGINFLAG_ChangePWD = 100;
	public static final int LOGINFLAG_ChangeBing = 106;
	public static final int LOGINFLAG_FindPwd = 107;
	public static final int LOGINFLAG_GetUserName = 108;
	public static final int LOGINFLAG_Regist = 9;
	public static final int LOGINFLAG_Regist_Quick = 10;
	public static final int LOGINFLAG_BingAccount = 102;
	public static final int LOGINFLAG_BingMobile = 104;
	public static final int LOGINFLAG_ValidatedCodes = 103;
	public static final int LOGINFLAG_Verify_PhoneCode = 109;
	public static final int LOGINFLAG_RidMobile = 105;
	public static final String Regist_Phone_GETCODE = "mobileReg";
	public static final String BindMobile_GETCODE = "BindMobile";
	public static final String UnBindMobile_GETCODE = "UnBindMobile";
	public static final String UpdateBindMobile_GETCODE = "UpdateBindMobile";
	/**
	 * Used only by getHead; every other request writes its own interfaceId literal into its
	 * envelope.
	 */
	private static final String interfaceId = "0003";

	private ExecuteTask mTask;
	/**
	 * Checked only in onPostExecute, so setting it after a request has started still suppresses
	 * that request's callback entirely.
	 */
	private boolean Net_stop = false;
	private String Url;
	private int mFlag;
	private String message;
	private Context mContext;
	private Login_Net_callback mCallback;

	/**
	 * Read only inside getHead, so it affects only Login, Regist and RegistQuick.
	 */
	private boolean UseShortToken = false;

	public Brasaria_LoginAuthority_Net(Context context,
			Login_Net_callback callback) {
		mCallback = callback;
		mContext = context;
		// The endpoint is fixed when the object is built; a later change to the init data's user
		// URL does not reach an existing instance.
		Url = Brasaria_Entry_Model.getInstance().netInitData.getUser_url()
				+ "/uMember/userLoginMgr.do";
	}

	public void setNetStop(boolean b) {
		Net_stop = b;
	}

	public void setUseShortToken(boolean UseShortToken) {
		this.UseShortToken = UseShortToken;
	}

	/**
	 * Builds the common envelope for interface 0003: the flag as a string, the token, and service,
	 * channel, locale and device-group ids from the local init data, plus a signKey from the
	 * native GetKeystore call. A JSONException is only printed, so a partly filled object can
	 * still be returned.
	 */
	private JSONObject getHead(int flag, String tokenId) {
		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", interfaceId);
			json.put("loginFlag", String.valueOf(flag));
			json.put("tokenId", tokenId);
			json.put("gameKey", "");
			json.put("serviceId", Brasaria_Entry_Model.getInstance().localInitData.serviceId);
			json.put("channelId", Brasaria_Entry_Model.getInstance().localInitData.channelId);
			json.put("localeId", Brasaria_Entry_Model.getInstance().localInitData.localeId);
			json.put("deviceGroupId", Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId);
			json.put("signKey", new brasaria_android_SdkJni()
					.GetKeystore(mContext));
			
			if(UseShortToken){
				json.put("tokenType", "SHORT");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * On failure this reports code -2 with the current mFlag, so every caller must assign mFlag
	 * before calling it, as each request method does.
	 */
	private boolean IsUrl() {
		if ("" != Url && null != Url)
			return true;
		mCallback
				.LoginFail(
						mFlag,
						-2,
						mContext.getString(Brasaria_GetResId.GetId(mContext,
								"brasaria_net_usercenterurl_error", "string")));
		return false;
	}

	public void Login(String userName, String pwd) {
		mFlag = LOGINFLAG_Login;
		if (!IsUrl())
			return;
		// Code 12 marks a local empty-argument failure; the callback fires synchronously and no
		// request is sent.
		if (null == userName || 0 >= userName.length()) {
			mCallback
					.LoginFail(
							mFlag,
							12,
							mContext.getString(Brasaria_GetResId.GetId(
									mContext,
									"brasaria_tip_regist_account_error",
									"string")));
			return;
		}
		if (null == pwd || 0 >= pwd.length()) {
			mCallback.LoginFail(mFlag, 12,
					mContext.getString(Brasaria_GetResId.GetId(mContext,
							"brasaria_tip_regist_pwd_error", "string")));
			return;
		}
		// Fallback text for a failed reply; Response replaces it with the server's desc field
		// whenever the reply parses that far.
		message = mContext
				.getString(Brasaria_GetResId.GetId(mContext,
						"brasaria_dialog_login_login_fail", "string"));

		// Login sends an empty tokenId in the header, unlike Regist, which passes the caller's
		// token.
		JSONObject json = getHead(mFlag, "");
		try {
			JSONObject json_sub = new JSONObject();
			json_sub.put("userName", userName);
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json_sub.put("userPwd", pwd);
			json_sub.put("mobile", "");
			json_sub.put("email", "");
			json_sub.put("remark", Brasaria_Statics.Brasaria_Login_remark);
			json_sub.put("IDFA", "");
			json_sub.put("deviceUniqueID", "");
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new task is created per call because an AsyncTask instance can be executed only once.
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Same body as Login except that it carries the caller's token and email and uses the
	 * registration failure text.
	 */
	public void Regist(String TokenId, String name, String pwd, String email) {
		mFlag = LOGINFLAG_Regist;
		if (!IsUrl())
			return;
		if (null == name || 0 >= name.length()) {
			mCallback
					.LoginFail(
							mFlag,
							12,
							mContext.getString(Brasaria_GetResId.GetId(
									mContext,
									"brasaria_tip_regist_account_error",
									"string")));
			return;
		}
		if (null == pwd || 0 >= pwd.length()) {
			mCallback.LoginFail(mFlag, 12,
					mContext.getString(Brasaria_GetResId.GetId(mContext,
							"brasaria_tip_regist_pwd_error", "string")));
			return;
		}
		message = mContext.getString(Brasaria_GetResId.GetId(mContext,
				"brasaria_dialog_regist_error", "string"));

		JSONObject json = getHead(mFlag, TokenId);
		try {
			JSONObject json_sub = new JSONObject();
			json_sub.put("userName", name);
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json_sub.put("userPwd", pwd);
			json_sub.put("mobile", "");
			json_sub.put("email", email);
			json_sub.put("IDFA", "");
			json_sub.put("remark", Brasaria_Statics.Brasaria_Login_remark);
			json_sub.put("deviceUniqueID", "");
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * No argument checks and an empty password; the reply goes through the same account setup as
	 * Login, plus saving the new id in Response.
	 */
	public void RegistQuick(String name) {
		mFlag = LOGINFLAG_Regist_Quick;
		if (!IsUrl())
			return;
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_net_Regist_fail");

		JSONObject json = getHead(mFlag, "");
		try {
			JSONObject json_sub = new JSONObject();
			json_sub.put("userName", name);
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json_sub.put("userPwd", "");
			json_sub.put("mobile", "");
			json_sub.put("email", "");
			json_sub.put("remark", Brasaria_Statics.Brasaria_Login_remark);
			json_sub.put("IDFA", "");
			json_sub.put("deviceUniqueID", "");
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Interface 0007 puts action both at the top level and in userInfo; only mobile is checked, so
	 * tokenId and action go out as given.
	 */
	public void GetValidatedCodes(String tokenId, String mobile, String action) {
		mFlag = LOGINFLAG_ValidatedCodes;
		if (!IsUrl())
			return;
		if (null == mobile || 0 >= mobile.length()) {
			mCallback.LoginFail(mFlag, 42,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_binging_phonenum_hint"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_dialog_binding_sendcodeerror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0007");
			json.put("tokenId", tokenId);
			json.put("action", action);
			JSONObject json_sub = new JSONObject();
			json_sub.put("action", action);
			json_sub.put("mobile", mobile);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	public void BingMobile(String tokenId, String mobile, String code,
			String pwd) {
		mFlag = LOGINFLAG_BingMobile;
		if (!IsUrl())
			return;
		// All four values must be non-empty or the request fails locally with code 42.
		if (null == tokenId || 0 >= tokenId.length() || null == mobile
				|| 0 >= mobile.length() || null == code || 0 >= code.length()
				|| null == pwd || 0 >= pwd.length()) {
			mCallback.LoginFail(mFlag, 42,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_dialog_binding_binderror_1"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_dialog_binding_binderror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0008");
			json.put("tokenId", tokenId);
			JSONObject json_sub = new JSONObject();
			json_sub.put("mobile", mobile);
			json_sub.put("code", code);
			json_sub.put("password", pwd);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Only tokenId, uId and email are checked; pwd is sent as given, and action is fixed to "0".
	 */
	public void BingEmail(String tokenId, String uId, String email,
			String pwd) {
		mFlag = LOGINFLAG_BingEmail;
		if (!IsUrl())
			return;
		if (null == tokenId || 0 >= tokenId.length() || null == uId
				|| 0 >= uId.length() || null == email || 0 >= email.length()) {
			mCallback.LoginFail(mFlag, 42,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0021");
			json.put("tokenId", tokenId);
			json.put("action", "0");
			JSONObject json_sub = new JSONObject();
			json_sub.put("email", email);
			json_sub.put("uId", uId);
			json_sub.put("password", pwd);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Uses local failure code 32, unlike the 42 and 43 of the other binding requests.
	 */
	public void ChangePassword(String tokenId, String uId, String newPwd) {
		mFlag = LOGINFLAG_ChangePWD;
		if (!IsUrl())
			return;
		if (null == tokenId || 0 >= tokenId.length() || null == uId
				|| 0 >= uId.length() || null == newPwd || 0 >= newPwd.length()) {
			mCallback.LoginFail(mFlag, 32,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0004");
			json.put("tokenId", tokenId);
			JSONObject json_sub = new JSONObject();
			json_sub.put("newUserPwd", newPwd);
			json_sub.put("uId", uId);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	// 绑定游戏豆账号
	public void BindAccount(String tokenId, String username, String pwd) {
		mFlag = LOGINFLAG_BingAccount;
		if (!IsUrl())
			return;
		if (null == tokenId || 0 >= tokenId.length() || null == username
				|| 0 >= username.length() || null == pwd || 0 >= pwd.length()) {
			mCallback.LoginFail(mFlag, 42,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0006");
			json.put("tokenId", tokenId);

			JSONObject json_sub = new JSONObject();
			json_sub.put("username", username);
			json_sub.put("password", pwd);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Only tokenId and pwd are checked; code is sent as given. A local failure reports code 43.
	 */
	public void RidMobile(String tokenId, String pwd, String code) {
		mFlag = LOGINFLAG_RidMobile;
		if (!IsUrl())
			return;
		if (null == tokenId || 0 >= tokenId.length() || null == pwd
				|| 0 >= pwd.length()) {
			mCallback.LoginFail(mFlag,
					43,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0009");
			json.put("tokenId", tokenId);
			JSONObject json_sub = new JSONObject();
			json_sub.put("password", pwd);
			json_sub.put("code", code);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	public void ChangeBingMobile(String tokenId, String Oldpwd, String code,
			String newMobile) {
		mFlag = LOGINFLAG_ChangeBing;
		if (!IsUrl())
			return;
		// A local failure here reports code 43, the same as RidMobile and FindPwd.
		if (Brasaria_Statics.IsNull(tokenId) || Brasaria_Statics.IsNull(Oldpwd)
				|| Brasaria_Statics.IsNull(code) || Brasaria_Statics.IsNull(newMobile)) {
			mCallback.LoginFail(mFlag,
					43,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0010");
			json.put("tokenId", tokenId);
			JSONObject json_sub = new JSONObject();
			json_sub.put("newMobile", newMobile);
			json_sub.put("code", code);
			json_sub.put("password", Oldpwd);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * Interface 0027 carries action and smsCode at the top level and only the mobile inside
	 * userInfo; type is not checked.
	 */
	public void Verify_PhoneCode(String tokenId, String mobile,
			String validCode, String type) {
		mFlag = LOGINFLAG_Verify_PhoneCode;
		if (!IsUrl())
			return;
		if (null == tokenId || 0 >= tokenId.length() || null == mobile
				|| 0 >= mobile.length() || null == validCode
				|| 0 >= validCode.length()) {
			mCallback.LoginFail(mFlag, 42,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();

		try {
			json.put("interfaceId", "0027");
			json.put("tokenId", tokenId);
			json.put("action", type);
			json.put("smsCode", validCode);
			JSONObject json_sub = new JSONObject();
			json_sub.put("mobile", mobile);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * interfaceId：0011
	 * 
	 * @param tokenId
	 * @param userName
	 */
	public void FindPwd(String tokenId, String userName) {
		// Both arguments are checked with Brasaria_Statics.IsNull; a local failure reports code
		// 43.
		mFlag = LOGINFLAG_FindPwd;
		if (!IsUrl())
			return;
		if (Brasaria_Statics.IsNull(tokenId) || Brasaria_Statics.IsNull(userName)) {
			mCallback.LoginFail(mFlag,
					43,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_paramserror"));
			return;
		}
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0011");
			json.put("tokenId", tokenId);
			JSONObject json_sub = new JSONObject();
			json_sub.put("username", userName);
			json_sub.put("deviceUniqueID", "");
			json_sub.put("IDFA", "");
			json_sub.put("mac", Brasaria_Statics.mMapPhoneInfo.get("p_info_mac"));
			json.put("userInfo", json_sub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	/**
	 * 游戏豆帐号找回
	 */
	public void GetUserName() {
		// Sends only the interfaceId, with no token or userInfo, and has no argument checks.
		mFlag = LOGINFLAG_GetUserName;
		if (!IsUrl())
			return;
		message = Brasaria_GetResId.GetString(mContext,
				"brasaria_tip_paramserror");

		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0023");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTask = new ExecuteTask();
		mTask.execute(json.toString());
	}

	private class ExecuteTask extends AsyncTask<String, Void, String> {
		/**
		 * The initializer runs inside new ExecuteTask(), after the request method has set mFlag,
		 * so a later request changing mFlag cannot alter the flag this task reports.
		 */
		private final int flag = mFlag;

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the callbacks are reached only from onPostExecute,
			// which AsyncTask runs on the main thread.
			return GetData(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled task is treated as no response, which Response reports as code -3.
			if (isCancelled())
				result = null;
			// With Net_stop set, the result is dropped and neither LoginSuccess nor LoginFail is
			// called.
			if (!Net_stop)
				Response(result, flag);
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * GetData 返回数据
	 * 
	 * @param req
	 *            请求数据
	 */
	private String GetData(String req) {
		String res = null;
		try {
			Brasaria_Go_Http http = new Brasaria_Go_Http(mContext);
			// The JSON text is encrypted with Brasaria_Statics.SecretKey before sending, and the
			// reply is decrypted with the same key.
			req = DK_CreateSecret.EncryptByDESFromStringKey(req,
					Brasaria_Statics.SecretKey);
			// Request body format: jsonStr=<encrypted JSON>&dk=<SecretDK>.
			req = "jsonStr=" + req + "&dk=" + Brasaria_Statics.SecretDK;

			res = http.Get_HttpString(Url, req, false, true,
					Brasaria_Statics.getHeader(), 0);
			// A null reply is left null for Response; any exception is only printed, and the
			// method returns whatever res held at that point.
			if (null != res)
				res = DK_CreateSecret.DecryptByDESFromStringKey(res,
						Brasaria_Statics.SecretKey);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private void Response(String res, final int flag) {
		// reset starts as "", so if parsing stops before reset is read, the failure path's
		// parseInt("") throws and the caller gets code -3 with the no-data text.
		String id = null, loginType = null, status = null, reset = "";
		JSONObject json = null;
		JSONObject userInfo = null;
		// Null or empty input skips parsing and goes straight to the network-error failure below.
		if (null != res && 0 < res.length()) {
			try {
				json = new JSONObject(res);
				message = json.getString("desc");
				status = json.getString("status");
				reset = json.getString("reset");

				// Status "1" with reset "1200" shows a tip on the activity's UI thread and returns
				// without calling mCallback. Confirm exits the game; cancel reports
				// LoginFail(1200, message) through Brasaria_Statics instead.
				if ("1".equals(status) && "1200".equals(reset)) {
					Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new Brasaria_Tip(mContext,
									false,
									Brasaria_GetResId.GetString(mContext,"brasaria_tip_exitgame"),
									Brasaria_GetResId.GetString(mContext,"brasaria_tip_backgame"),
									message,
									new Brasaria_Tip.OnTipClickListener() {
										@Override
										public void onClickConfirm() {
											Brasaria_Authority.hideDialog();
											Brasaria_Loading.stop_Loading();
											Brasaria_Statics
													.exitGame();
										}

										@Override
										public void onClickCancel() {
											Brasaria_Statics.IsExecute = false;
											Brasaria_Authority.hideDialog();
											Brasaria_Statics.LoginFail(1200,message);
											Brasaria_Loading.stop_Loading();
										}
									}).show();
						}
					});
					return;
				}

				// Extra fields are read only on success; if any getString here throws, the fields
				// read so far keep their values and the rest stay null.
				if ("0".equals(status) && "1000".equals(reset)) {
					if (LOGINFLAG_Login == flag || LOGINFLAG_Regist == flag
							|| LOGINFLAG_Regist_Quick == flag) {
						id = json.getString("tokenId");
						userInfo = json.getJSONObject("userInfo");
						loginType = json.getString("loginType");
						Brasaria_Statics.Brasaria_Authority_BindingMode = json
								.getString("bindingMode");
					} else if (LOGINFLAG_BingAccount == flag) {
						// 根据bindingMode判断游戏豆绑定不同账号
						Brasaria_Statics.Brasaria_Authority_BindingMode = json
								.getString("bindingMode");
					} else if (flag == LOGINFLAG_ValidatedCodes
							&& Brasaria_Entry_Model.getInstance().netInitData.getInitLoginAndRegistType() != 0) {
						// 区分一键注册获取验证码类型，注册成功将返回tokenId
						id = json.getString("tokenId");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Code -3 here means nothing usable came back: no connection, a failed decryption or a
			// cancelled task.
			mCallback.LoginFail(flag, -3,
					Brasaria_GetResId.GetString(mContext,
							"brasaria_tip_opennetwork_ex"));
			return;
		}

		// Example: {"status":"0","reset":"1000"} for flag 102 yields LoginSuccess(102, null,
		// json). For flags 0, 9 and 10, the account setup below runs first.
		if ("0".equals(status) && "1000".equals(reset)) {
			// Non-login flags get the raw reply with the id read above, which is null except for
			// the verification-code case.
			if (LOGINFLAG_Regist != flag && LOGINFLAG_Login != flag&& LOGINFLAG_Regist_Quick != flag) {
				mCallback.LoginSuccess(flag, id, json);
				return;
			}

			// Login, Regist and RegistQuick all parse the reply into the shared user info and
			// start the heartbeat before the caller is told.
			Brasaria_Entry_Model.getInstance().userInfo.praseToBaseInfo(json);
			Brasaria_Entry_Model.getInstance().mBrasaria_Account_HeartBeat.startHeartbeat();
			// A loginType of "1" or "2" counts as a registration event, "10" or "11" as a login
			// event; any other value sends no statistics.
			if ("1".equals(loginType) || "2".equals(loginType))
				Brasaria_Statistics_Entry.getInstance().sendAccountRegister();
			else if ("11".equals(loginType) || "10".equals(loginType))
				Brasaria_Statistics_Entry.getInstance().sendAccountLogin();

			// For quick registration, the new account id is saved, and then userName is blanked in
			// the nested userInfo object that json holds, so the callback's json carries an empty
			// userName.
			if (LOGINFLAG_Regist_Quick == flag) {
				try {
					Brasaria_Account_QuickLogin_Data.save_Loginnum(userInfo.getString("id"));
					userInfo.put("userName", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			mCallback.LoginSuccess(flag, id, json);
		} else {
			try {
				// Example: {"status":"0","reset":"25","desc":"x"} yields LoginFail(flag, 25, "x").
				// A non-numeric or missing reset falls to the catch and reports -3 instead.
				mCallback.LoginFail(flag, Integer.parseInt(reset), message);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mCallback
						.LoginFail(
								flag,
								-3,
								Brasaria_GetResId.GetString(mContext,"brasaria_http_error_nodata"));
			}
		}
	}

	/**
	 * Implemented by callers; both methods are called on the main thread for server replies, but
	 * synchronously on the calling thread for local argument or URL failures.
	 */
	public interface Login_Net_callback {
		public void LoginSuccess(int flag, String id, JSONObject json);

		public void LoginFail(int flag, int code, String desc);
	}

}
