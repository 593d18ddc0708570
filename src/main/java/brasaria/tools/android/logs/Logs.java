package brasaria.tools.android.logs;

import android.util.Log;

/**
 * The SDK's log switch: Brasaria_Entry.SetLogs turns it on or off.
 */
public class Logs {
	public static boolean isOpen = true;

	public static void i(String tag, String msg) {
		if (isOpen)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isOpen)
			Log.e(tag, String.valueOf(msg));
	}
}
