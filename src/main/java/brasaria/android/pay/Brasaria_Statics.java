/*
 * Holds process-wide static state for the SDK: the key and dk used by the encrypted HTTP layer,
 * the game's callback listeners and flags such as IsExecute. Configuration comes from the
 * application's manifest meta-data. getHeader turns four meta-data keys plus the device mac into
 * request headers. The no-context overloads fall back to Brasaria_Entry_Model.mActivity, so that
 * activity must be set first. PaymentFail and LoginFail route failures to the registered
 * callbacks, and callModule reaches optional modules by reflection.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_ChargingResult;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.info.ChargeInfo;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * The SDK's shared state, its configuration (the application's meta-data) and small helpers.
 */
public class Brasaria_Statics {
	public static HashMap<String, String> mMapPhoneInfo;
	public static String Brasaria_Login_remark = "";
	/**
	 * Brasaria_Go_Http.PostSecret reads both: the key encrypts the body and decrypts the answer,
	 * and the dk is sent beside the body as plain text.
	 */
	public static String SecretKey;
	public static String SecretDK;
	public static boolean IsExecute = false;
	public static String Brasaria_Authority_BindingMode = "0";

	public static Brasaria_CallBackListener mCallBackListener;
	public static Brasaria_ChargingResult mChargingResult;
	public static Brasaria_SpreadsCallBack mSpreadsCallBack;

	public static boolean IsNull(String str) {
		// Whitespace and the literal text "null" count as empty too; e.g. "  " and "null" give
		// true, "0" gives false.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static String GetSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String get_cfg_value(String key) {
		return get_cfg_value(Brasaria_Entry_Model.mActivity, key);
	}

	public static String get_cfg_value(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Meta-data may be stored as a number or boolean, so String.valueOf turns e.g. an
			// integer channelId 12 into "12"; a missing key or no meta-data at all gives null.
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			Logs.e("msg", "get_cfg_value " + key + " failed, e == " + e);
			return null;
		}
	}

	public static HashMap<String, String> getHeader() {
		return getHeader(Brasaria_Entry_Model.mActivity);
	}

	public static HashMap<String, String> getHeader(Context context) {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("serviceId", get_cfg_value(context, "serviceId"));
		header.put("channelId", get_cfg_value(context, "channelId"));
		header.put("localeId", get_cfg_value(context, "localeId"));
		header.put("deviceGroupId", get_cfg_value(context, "deviceGroupId"));
		header.put("mac", DK_GetPhoneInfo.getInstance(context).getMac());
		return header;
	}

	public static String getTimeDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String base64encode(String str) {
		if (str == null)
			return "";
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** Tells the game of a failed sign-in as the channel does. */
	public static void LoginFail(int code, String desc) {
		Logs.i("msg", "LoginFail, code == " + code + ", desc == " + desc);
		if (mSpreadsCallBack != null)
			mSpreadsCallBack.Brasaria_Spreads(10002, "");
	}

	public static void PaymentFail(int code) {
		// IsExecute is cleared even when no charging callback is registered; order and prop ids
		// become "" when there is no current charge.
		IsExecute = false;
		ChargeInfo info = Brasaria_Entry_Model.getInstance().mChargeInfo;
		if (mChargingResult != null)
			mChargingResult.Brasaria_PaymentFail(code,
					info == null || info.getOrderId() == null ? "" : info.getOrderId(),
					info == null ? "" : info.getPropId());
	}

	public static void exitGame() {
		Activity act = Brasaria_Entry_Model.mActivity;
		if (act != null)
			act.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Runs a static method of a module that is reached by name (the channel, the ads); null when the
	 * module or the method is not there.
	 */
	public static Object callModule(String className, String name, Class<?>[] types, Object... args) {
		Method method;
		try {
			// A missing class or method returns null without logging; only a failure thrown inside
			// the invoked method is logged, through getCause(), which holds that method's own
			// exception.
			method = Class.forName(className).getDeclaredMethod(name, types);
		} catch (Exception e) {
			return null;
		}
		try {
			return method.invoke(null, args);
		} catch (Exception e) {
			Logs.e("msg", className + "." + name + " failed, e == " + e.getCause());
			return null;
		}
	}
}
