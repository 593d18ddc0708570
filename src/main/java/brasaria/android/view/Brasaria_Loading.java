package brasaria.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One progress dialog at a time. Both calls do their work on the main thread: a call from
 * another thread is posted there.
 */
@SuppressWarnings("deprecation")
public class Brasaria_Loading {

	private static ProgressDialog mDialog;

	/** Shows msg in a progress dialog, replacing the one shown before. */
	public static void show_Loading(final Context context, final String msg,
			final boolean cancelable) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show_Loading(context, msg, cancelable);
				}
			});
			return;
		}
		stop_Loading();
		if (null == context) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage(msg);
			mDialog.setCancelable(cancelable);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			mDialog = null;
		}
	}

	/** Dismisses the shown dialog. Does nothing when none is shown. */
	public static void stop_Loading() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					stop_Loading();
				}
			});
			return;
		}
		if (null == mDialog) {
			return;
		}
		try {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			// The activity may be gone already.
			e.printStackTrace();
		}
		mDialog = null;
	}

}
