package brasaria.android.c.anr;

import android.os.Looper;

import java.util.Map;

/**
 * The application did not respond: the stack trace is the main thread's, where it was stuck.
 * When built with the other threads, each of those is attached as a suppressed throwable.
 */
public class Brasaria_ANRError extends Error {
	private static final long serialVersionUID = 1L;

	private Brasaria_ANRError(String message) {
		super(message);
	}

	static Brasaria_ANRError New(boolean mainThreadOnly) {
		Thread main = Looper.getMainLooper().getThread();
		Brasaria_ANRError error = new Brasaria_ANRError("Application Not Responding");
		error.setStackTrace(main.getStackTrace());
		if (!mainThreadOnly) {
			for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
				Thread thread = entry.getKey();
				if (thread != main && thread != Thread.currentThread()) {
					error.addSuppressed(new ThreadTrace(thread, entry.getValue()));
				}
			}
		}
		return error;
	}

	private static class ThreadTrace extends Throwable {
		private static final long serialVersionUID = 1L;

		ThreadTrace(Thread thread, StackTraceElement[] stack) {
			super(thread.getName() + " (state = " + thread.getState() + ")", null, false, true);
			setStackTrace(stack);
		}
	}
}
