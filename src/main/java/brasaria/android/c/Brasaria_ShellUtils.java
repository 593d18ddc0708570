package brasaria.android.c;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.util.Log;

public class Brasaria_ShellUtils {
	private static final String TAG = "ShellUtils";
	private static final long TIMEOUT_SECONDS = 30;

	/**
	 * Runs the commands, in order, in one shell ("su" when isRoot, else "sh"), fed through its
	 * standard input, and waits for it (at most TIMEOUT_SECONDS, then it is killed).
	 *
	 * @return the shell's exit code, -1 when it could not be run or did not end in time
	 */
	public static int execCommand(List<String> commands, boolean isRoot) {
		Process process = null;
		try {
			process = new ProcessBuilder(isRoot ? "su" : "sh").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			OutputStream input = process.getOutputStream();
			for (String command : commands) {
				input.write((command + "\n").getBytes(StandardCharsets.UTF_8));
			}
			input.write("exit\n".getBytes(StandardCharsets.UTF_8));
			input.close();
			if (process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS))
				return process.exitValue();
			Log.i(TAG, "execCommand timed out");
		} catch (Exception e) {
			Log.i(TAG, "execCommand e=" + e);
		}
		if (process != null)
			process.destroy();
		return -1;
	}
}
