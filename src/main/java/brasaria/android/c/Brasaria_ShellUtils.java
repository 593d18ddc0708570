package brasaria.android.c;

import java.io.OutputStream;
import java.util.List;

import android.util.Log;

public class Brasaria_ShellUtils {
	private static final String TAG = "ShellUtils";

	/**
	 * Runs the commands, in order, in one shell ("su" when isRoot, else "sh"), fed through its
	 * standard input, and waits for it.
	 */
	public static void execCommand(List<String> commands, boolean isRoot) {
		try {
			Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			OutputStream input = process.getOutputStream();
			for (String command : commands) {
				input.write((command + "\n").getBytes("UTF-8"));
			}
			input.write("exit\n".getBytes("UTF-8"));
			input.close();
			process.waitFor();
		} catch (Exception e) {
			Log.i(TAG, "execCommand e=" + e);
		}
	}
}
