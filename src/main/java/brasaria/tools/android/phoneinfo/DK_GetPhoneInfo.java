/*
 * Reads device facts through system services, using a single shared instance that holds only the
 * application context. getMac and getIMEI return "" instead of throwing, so a caller such as the
 * request header builder can use the result as is. NetworkIsAvailable gives false when there is no
 * connectivity service or no active network.
 */
package brasaria.tools.android.phoneinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * What the SDK reads of the phone: the network state, the mac and the IMEI ("" where the device
 * withholds them).
 */
public class DK_GetPhoneInfo {
	private static DK_GetPhoneInfo instance;
	private Context mContext;

	private DK_GetPhoneInfo(Context context) {
		// Keeping the application context, not the caller's, means the shared instance does not
		// hold on to an activity that was passed in.
		mContext = context.getApplicationContext();
	}

	public static synchronized DK_GetPhoneInfo getInstance(Context context) {
		if (instance == null)
			instance = new DK_GetPhoneInfo(context);
		else
			instance.mContext = context.getApplicationContext();
		return instance;
	}

	public boolean NetworkIsAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressLint("HardwareIds")
	public String getMac() {
		try {
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone permission getDeviceId throws a SecurityException, which the catch
			// below turns into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
