/*
 * A process-wide singleton whose getInstance also records the latest Activity in
 * Brasaria_Entry_Model.mActivity. Channel calls and requests use that Activity, so getInstance
 * should get an Activity before the other calls. Brasaria_Init loads configuration values into the
 * shared model and Brasaria_Statics, then asks the channel to init. Brasaria_Pay_Console stores
 * the charge and the result callback before the channel's StartPay. The other methods forward
 * lifecycle events to the channel, send requests to billing, or hand work to helper classes.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_ChargingResult;
import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.channels.m4c.Brasaria_4C_Charging;
import brasaria.android.info.ChargeInfo;
import brasaria.android.info.NetInitData;
import brasaria.android.sdkjni.brasaria_android_SdkJni;
import brasaria.android.statistics.Brasaria_Statistics_Entry;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * The SDK's entry: init, payment, the channel's spreads and the services the game calls. The
 * channel is reached by name; a call goes on to it only where it has that method.
 */
public class Brasaria_Entry {
	/**
	 * Must match the channel class's full name; Brasaria_Application calls through this name as
	 * well.
	 */
	static final String CHANNEL = "brasaria.android.channels.m4c.Brasaria_4C_3rd";
	private static Brasaria_Entry instance;

	public brasaria_android_SdkJni brasaria_jni = new brasaria_android_SdkJni();

	public static synchronized Brasaria_Entry getInstance(Context context) {
		if (instance == null)
			instance = new Brasaria_Entry();
		// A non-Activity context leaves the stored Activity as it was; an application context
		// passed here keeps the earlier Activity, or null if none was stored.
		if (context instanceof Activity)
			Brasaria_Entry_Model.mActivity = (Activity) context;
		return instance;
	}

	private Activity act() {
		return Brasaria_Entry_Model.mActivity;
	}

	/**
	 * The channel method is looked up by this name and these exact parameter types.
	 */
	private Object channel(String name, Class<?>[] types, Object... args) {
		return Brasaria_Statics.callModule(CHANNEL, name, types, args);
	}

	/**
	 * Shorthand for channel methods that take only the current Activity.
	 */
	private Object channel(String name) {
		return channel(name, new Class<?>[] { Activity.class }, act());
	}

	public void SetLogs(boolean open) {
		Logs.isOpen = open;
	}

	public void Brasaria_Init(String gameId, String gameVersion, String sdkVersion,
			Brasaria_CallBackListener listener) {
		Brasaria_Statics.mCallBackListener = listener;
		// Phone info is read through act(), so an Activity must already be stored by getInstance.
		DK_GetPhoneInfo phone = DK_GetPhoneInfo.getInstance(act());
		Brasaria_Statics.mMapPhoneInfo = new HashMap<String, String>();
		Brasaria_Statics.mMapPhoneInfo.put("p_info_mac", phone.getMac());
		Brasaria_Statics.mMapPhoneInfo.put("p_info_imei", phone.getIMEI());
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		model.localInitData.serviceId = Brasaria_Statics.get_cfg_value("serviceId");
		model.localInitData.channelId = Brasaria_Statics.get_cfg_value("channelId");
		model.localInitData.localeId = Brasaria_Statics.get_cfg_value("localeId");
		model.localInitData.deviceGroupId = Brasaria_Statics.get_cfg_value("deviceGroupId");
		model.netInitData = new NetInitData(Brasaria_Statics.get_cfg_value("initUserUrl"),
				Brasaria_Statics.get_cfg_value("initBillingUrl"));
		Brasaria_Statics.SecretKey = Brasaria_Statics.get_cfg_value("SecretKey");
		Brasaria_Statics.SecretDK = Brasaria_Statics.get_cfg_value("SecretDK");
		// Called last, so the model, URLs and keys are already filled when the channel's init
		// starts.
		channel("channelInit");
	}

	public void Brasaria_Pay_Console(String propId, String currencyPrice, String currencyType,
			String propName, String propCount, String propDes, String extend,
			Brasaria_ChargingResult result) {
		Brasaria_Statics.mChargingResult = result;
		Brasaria_Statics.IsExecute = true;
		ChargeInfo info = new ChargeInfo();
		info.setPropId(propId);
		info.setCurrencyPrice(currencyPrice);
		info.setCurrencyType(currencyType);
		info.setPropName(propName);
		info.setPropCount(propCount);
		info.setPropDes(propDes);
		// The model keeps only the latest charge; a second call before the first payment ends
		// replaces it.
		Brasaria_Entry_Model.getInstance().mChargeInfo = info;
		channel("StartPay", new Class<?>[] { String.class }, extend);
	}

	public void Brasaria_Channel_Spreads(String... args) {
		// args[0] picks the action; an unknown action does nothing, and a call with no arguments
		// throws ArrayIndexOutOfBoundsException.
		if ("login".equals(args[0])) {
			channel("login_3rd");
		} else if ("GetIdCardInfo".equals(args[0])) {
			channel("getIdCardInfo");
		} else if ("ReissueOrder".equals(args[0])) {
			// Sends the stored array with flag 10000 only when the game has set a spreads
			// callback; nothing is cleared here.
			if (Brasaria_Statics.mSpreadsCallBack != null)
				Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10000,
						Brasaria_4C_Charging.getReissueOrders(act()));
		} else if ("reportOrderComplete".equals(args[0])) {
			// Clears only when args[1] is exactly "true"; "reportOrderComplete" alone, or with
			// "TRUE", keeps the list.
			if (args.length > 1 && "true".equals(args[1]))
				Brasaria_4C_Charging.clearReissueOrders(act());
		}
	}

	public void Brasaria_SetSpreadsCallBack(Brasaria_SpreadsCallBack callBack) {
		Brasaria_Statics.mSpreadsCallBack = callBack;
	}

	public String getChannelName() {
		return Brasaria_Statics.get_cfg_value("channelName");
	}

	public void Brasaria_GetOrderInfo(String startTime, String endTime,
			Brasaria_GetOrderInfo.GetOrderInfoCallback callback) {
		new Brasaria_GetOrderInfo(act()).start(startTime, endTime, callback);
	}

	public void Brasaria_CheckIllegalWords(String words,
			Brasaria_illegalWordsCheck.Brasaria_illegalWordsCheckCallBack callBack) {
		new Brasaria_illegalWordsCheck(act()).check(words, callBack);
	}

	public void Brasaria_GiftExchange(String playerId, String giftCode, String extend,
			final Brasaria_GiftExchangeCallBack callBack) {
		JSONObject json = new JSONObject();
		try {
			json.put("playerId", playerId);
			json.put("giftCode", giftCode);
			json.put("extend", extend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url() + "/palmBilling/gift/exchange.do";
		Brasaria_Go_Http.PostSecretAsync(act(), url, json.toString(), new Brasaria_Go_Http.SecretAnswer() {
			public void onAnswer(String answer) {
				Logs.i("msg", "Brasaria_GiftExchange, res == " + answer);
				JSONObject res = null;
				try {
					// A null answer and an unparsable one both leave res null, which ends in
					// Fail(-3).
					res = answer == null ? null : new JSONObject(answer);
				} catch (JSONException e) {
					Logs.e("msg", "Brasaria_GiftExchange, e == " + e);
				}
				// Success needs status "0"; otherwise reset is the code, falling back to -3 when
				// it is missing or not a number.
				if (res == null)
					callBack.Brasaria_Fail(-3);
				else if ("0".equals(res.optString("status")))
					callBack.Brasaria_Success(res.optString("playerId"), res.optString("gift"));
				else
					callBack.Brasaria_Fail(res.optInt("reset", -3));
			}
		});
	}

	public void Brasaria_GoCenter() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(Brasaria_Entry_Model.getInstance().netInitData.getUserCenter_Url()));
		act().startActivity(intent);
	}

	public String Brasaria_GetEnableInterface() {
		JSONObject json = new JSONObject();
		try {
			json.put("UserCenter", Brasaria_Statics.get_cfg_value("UserCenter"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public boolean Brasaria_EnableMusic() {
		// parseBoolean gives true only for "true" in any letter case, and false for anything else,
		// including null.
		return Boolean.parseBoolean(Brasaria_Statics.get_cfg_value("enableMusic"));
	}

	public void Brasaria_SendGameInfoLog(String id, String key, HashMap<String, Object> values) {
		Brasaria_Statistics_Entry.getInstance().sendGameInfoLog(id, key, values);
	}

	public void Brasaria_ExitGame(boolean showExit) {
		// Short-circuit: with showExit false the channel is never asked. Otherwise the SDK exits
		// itself unless the channel's Exit returns Boolean.TRUE, which leaves exiting to the
		// channel.
		if (!showExit || !Boolean.TRUE.equals(channel("Exit")))
			Brasaria_Statics.exitGame();
	}

	public void Brasaria_onStart() {
		channel("onStart");
	}

	public void Brasaria_onRestart() {
		channel("onRestart");
	}

	public void Brasaria_onResume() {
		channel("onResume");
	}

	public void Brasaria_onPause() {
		channel("onPause");
	}

	public void Brasaria_onStop() {
		channel("onStop");
	}

	public void Brasaria_onDestroy() {
		channel("onDestroy");
	}

	public void Brasaria_onActivityResult(int requestCode, int resultCode, Intent data) {
		// The lookup uses int.class, so the channel's method must take primitive int parameters.
		channel("onActivityResultBrasariaPay",
				new Class<?>[] { Activity.class, int.class, int.class, Intent.class }, act(),
				requestCode, resultCode, data);
	}

	public void Brasaria_onConfigurationChanged(Configuration newConfig) {
		channel("onConfigurationChanged", new Class<?>[] { Activity.class, Configuration.class },
				act(), newConfig);
	}

	public void Brasaria_onNewIntent(Intent intent) {
		channel("onNewIntent", new Class<?>[] { Activity.class, Intent.class }, act(), intent);
	}
}
