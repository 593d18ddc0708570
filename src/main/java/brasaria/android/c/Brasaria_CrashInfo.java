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
		Context ctx = context;
		if (ctx != null && ctx.getApplicationContext() != null) {
			ctx = ctx.getApplicationContext();
		}
		if (instance == null) {
			instance = new Brasaria_CrashInfo(ctx);
		} else if (ctx != null) {
			instance.mContext = ctx;
		}
		return instance;
	}

	public String GetCpuABI() {
		String[] abis = Build.SUPPORTED_ABIS;
		if (abis != null && abis.length > 0 && abis[0] != null) {
			return abis[0];
		}
		return Build.CPU_ABI == null ? "" : Build.CPU_ABI;
	}

	public String get_cfg_value(String key) {
		if (mContext == null) {
			return null;
		}
		return Brasaria_Statics.get_cfg_value(mContext, key);
	}

	public String getSign() {
		if (mContext == null) {
			return "";
		}
		return new brasaria_android_SdkJni().GetKeystore(mContext);
	}

	public String getPhoneIMEI() {
		if (mContext == null) {
			return "";
		}
		return DK_GetPhoneInfo.getInstance(mContext).getIMEI();
	}

	public String getPhoneMAC() {
		if (mContext == null) {
			return "";
		}
		return DK_GetPhoneInfo.getInstance(mContext).getMac();
	}

	public HashMap<String, String> getHeader() {
		if (mContext == null) {
			return new HashMap<String, String>();
		}
		return Brasaria_Statics.getHeader(mContext);
	}
}
