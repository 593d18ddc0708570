package brasaria.android.c;

import java.io.InputStream;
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
		if (commands == null || commands.isEmpty()) {
			return -1;
		}
		Process process = null;
		try {
			ProcessBuilder builder = new ProcessBuilder(isRoot ? "su" : "sh");
			builder.redirectErrorStream(true);
			process = builder.start();
			final InputStream output = process.getInputStream();
			Thread drain = new Thread(new Runnable() {
				public void run() {
					byte[] buffer = new byte[1024];
					try {
						while (output.read(buffer) != -1) {
						}
					} catch (Exception e) {
					}
				}
			}, "Brasaria-Shell-Output");
			drain.setDaemon(true);
			drain.start();

			OutputStream input = process.getOutputStream();
			try {
				for (String command : commands) {
					if (command != null) {
						input.write((command + "\n").getBytes(StandardCharsets.UTF_8));
					}
				}
				input.write("exit\n".getBytes(StandardCharsets.UTF_8));
				input.flush();
			} finally {
				try {
					input.close();
				} catch (Exception e) {
				}
			}

			if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				Log.i(TAG, "execCommand timed out");
				process.destroy();
				return -1;
			}
			return process.exitValue();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			if (process != null) {
				process.destroy();
			}
			return -1;
		} catch (Exception e) {
			Log.i(TAG, "execCommand e=" + e);
			if (process != null) {
				process.destroy();
			}
			return -1;
		}
	}
}
