package brasaria.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import brasaria.android.pay.Brasaria_Entry_Model;

public class Brasaria_Toast {

	/** duration: 0 short, 1 long. A call from another thread is posted to the main thread. */
	public static void makeText(final Context context, final String msg, final int duration) {
		if (null == context) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					makeText(context, msg, duration);
				}
			});
			return;
		}
		Toast.makeText(context, msg,
				1 == duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** The same on Brasaria_Entry_Model.mActivity, on its UI thread. */
	public static void makeText_ex(final String msg, final int duration) {
		final Activity act = Brasaria_Entry_Model.mActivity;
		if (null == act) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				makeText(act, msg, duration);
			}
		});
	}

}
