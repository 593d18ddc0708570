package brasaria.android.c;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.sdkjni.brasaria_android_SdkJni;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * What the crash handler needs to know about the device and the configuration when the SDK's
 * model is not set up yet (e.g. a crash before init). Each call hands over to the SDK's own piece.
 */
public class Brasaria_CrashInfo {
	private static Brasaria_CrashInfo instance;
	private Context mContext;

	private Brasaria_CrashInfo(Context context) {
		mContext = context;
	}

	public static synchronized Brasaria_CrashInfo getInstance(Context context) {
		if (instance == null) {
			instance = new Brasaria_CrashInfo(context.getApplicationContext());
		} else {
			instance.mContext = context.getApplicationContext();
		}
		return instance;
	}

	public String GetCpuABI() {
		return Build.SUPPORTED_ABIS[0];
	}

	public String get_cfg_value(String key) {
		return Brasaria_Statics.get_cfg_value(mContext, key);
	}

	public String getSign() {
		return new brasaria_android_SdkJni().GetKeystore(mContext);
	}

	public String getPhoneIMEI() {
		return DK_GetPhoneInfo.getInstance(mContext).getIMEI();
	}

	public String getPhoneMAC() {
		return DK_GetPhoneInfo.getInstance(mContext).getMac();
	}

	public HashMap<String, String> getHeader() {
		return Brasaria_Statics.getHeader(mContext);
	}
}
