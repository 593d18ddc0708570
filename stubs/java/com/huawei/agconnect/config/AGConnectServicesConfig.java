// Stand-in for the Huawei AppGallery Connect configuration (AGConnectServicesConfig), not
// the real service: overlayWith reads the given stream to its end (and closes it) and
// logs how many bytes it held; nothing else uses the content.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AGConnectServicesConfig {
	private final Context context;

	private AGConnectServicesConfig(Context context) {
		this.context = context;
	}

	public static AGConnectServicesConfig fromContext(Context context) {
		return new AGConnectServicesConfig(context);
	}

	public void overlayWith(LazyInputStream lazy) {
		InputStream in = lazy.get(lazy.context != null ? lazy.context : context);
		if (in == null) {
			Log.i("HMS", "overlayWith: no configuration");
			return;
		}
		int total = 0;
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				total += n;
			}
		} catch (IOException e) {
			Log.i("HMS", "overlayWith: " + e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		Log.i("HMS", "overlayWith: configuration read, " + total + " bytes");
	}
}
