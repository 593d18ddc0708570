// Stand-in for the Huawei AppGallery Connect configuration source (LazyInputStream):
// get(Context) opens the stream when AGConnectServicesConfig.overlayWith reads it.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
	final Context context;

	public LazyInputStream(Context context) {
		this.context = context;
	}

	public abstract InputStream get(Context context);
}
