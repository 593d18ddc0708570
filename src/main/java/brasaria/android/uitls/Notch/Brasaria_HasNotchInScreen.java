package brasaria.android.uitls.Notch;

import android.content.Context;

/**
 * The screen's notch as a Huawei phone reports it (HwNotchSizeUtil, reached by name); none, and
 * 0, on a phone without that class.
 */
public class Brasaria_HasNotchInScreen {
	private static final String UTIL = "com.huawei.android.util.HwNotchSizeUtil";

	public static boolean hasNotchInScreen(Context context) {
		Object has = call(context, "hasNotchInScreen");
		return Boolean.TRUE.equals(has);
	}

	public static int getNotchPixelSize_width(Context context) {
		int[] size = (int[]) call(context, "getNotchSize");
		return size == null ? 0 : size[0];
	}

	public static int getNotchPixelSize_height(Context context) {
		int[] size = (int[]) call(context, "getNotchSize");
		return size == null ? 0 : size[1];
	}

	private static Object call(Context context, String name) {
		try {
			return context.getClassLoader().loadClass(UTIL).getMethod(name).invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
