// Stand-in for a Huawei phone's notch information (HwNotchSizeUtil): there is no notch
// ({0, 0}) unless a test's own call to setNotch(width, height) sets one; setNotch(0, 0)
// takes it away again. The SDK reaches this class by reflection.
package com.huawei.android.util;

public class HwNotchSizeUtil {
	private static volatile int width;
	private static volatile int height;

	public static boolean hasNotchInScreen() {
		return width > 0 && height > 0;
	}

	public static int[] getNotchSize() {
		return new int[] { width, height };
	}

	// Test control: the notch the device reports from now on.
	public static void setNotch(int w, int h) {
		width = w;
		height = h;
	}
}
