package brasaria.android.c.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Posts a tick to the main thread every timeout; when the tick has not run within the timeout the
 * main thread is stuck and the listener gets a Brasaria_ANRError (once, until the tick runs again).
 * A daemon thread that loops until it is interrupted.
 */
public class Brasaria_ANRWatchDog extends Thread {
	private static final String TAG = "ANRWatchDog";

	public interface ANRListener {
		void onAppNotResponding(Brasaria_ANRError error);
	}

	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	private final int mTimeoutMs;
	private ANRListener mAnrListener;
	private boolean mIgnoreDebugger = false;
	private boolean mReportMainThreadOnly = false;

	private volatile boolean mTickPending = false;
	private volatile boolean mReported = false;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			mTickPending = false;
			mReported = false;
		}
	};

	public Brasaria_ANRWatchDog(int timeoutMs) {
		super("|Brasaria-ANR-WatchDog|");
		mTimeoutMs = timeoutMs > 0 ? timeoutMs : 5000;
		setDaemon(true);
	}

	public Brasaria_ANRWatchDog setANRListener(ANRListener listener) {
		mAnrListener = listener;
		return this;
	}

	/** true: report even while a debugger is attached; false: skip reporting then. */
	public Brasaria_ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
		mIgnoreDebugger = ignoreDebugger;
		return this;
	}

	public Brasaria_ANRWatchDog setReportMainThreadOnly() {
		mReportMainThreadOnly = true;
		return this;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			if (!mTickPending) {
				mTickPending = true;
				try {
					mUiHandler.post(mTicker);
				} catch (RuntimeException e) {
					Log.e(TAG, "cannot post to the main thread: " + e);
					return;
				}
			}
			try {
				Thread.sleep(mTimeoutMs);
			} catch (InterruptedException e) {
				return;
			}
			if (mTickPending && !mReported) {
				mReported = true;
				if (!mIgnoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
					Log.i(TAG, "An ANR was detected but ignored because the debugger is connected");
					continue;
				}
				mAnrListener.onAppNotResponding(Brasaria_ANRError.New(mReportMainThreadOnly));
			}
		}
	}
}
