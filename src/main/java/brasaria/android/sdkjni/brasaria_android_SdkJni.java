package brasaria.android.sdkjni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The app's signing key as the SDK's servers know it: the MD5 of the signing certificate in
 * upper-case hex, "" when the app has none.
 */
public class brasaria_android_SdkJni {

	@SuppressWarnings("deprecation")
	public String GetKeystore(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signs == null || signs.length == 0)
				return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(signs[0].toByteArray()))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
