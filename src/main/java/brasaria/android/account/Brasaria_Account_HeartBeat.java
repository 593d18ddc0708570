/*
 * Once startHeartbeat is called, posts the current token to the user centre on one daemon thread,
 * the first post at once and then every PERIOD_SECONDS. Calling it again cancels the running
 * schedule and starts a new one. beat reads the token and the user URL from the shared model on
 * each run, so a later login is picked up without a restart.
 */
package brasaria.android.account;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * While a user is logged in, tells the user centre every minute that the user's token is in use.
 */
public class Brasaria_Account_HeartBeat {
	private static final long PERIOD_SECONDS = 60;
	/**
	 * Daemon, so the heartbeat thread never keeps the process alive on its own.
	 */
	private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "Brasaria_HeartBeat");
			t.setDaemon(true);
			return t;
		}
	});
	private ScheduledFuture<?> mBeat;

	public synchronized void startHeartbeat() {
		// cancel(false) lets a beat already running finish; without the cancel a second start
		// would leave two schedules posting side by side.
		if (mBeat != null)
			mBeat.cancel(false);
		mBeat = mTimer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				beat();
			}
		}, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
	}

	private void beat() {
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		JSONObject json = new JSONObject();
		try {
			json.put("interfaceId", "0002");
			json.put("tokenId", model.userInfo.getTokenId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// PostSecret returns the answer on the timer thread, and fixed-rate runs never overlap, so
		// a slow answer delays the next beat. An exception escaping beat would stop every later
		// beat.
		String res = Brasaria_Go_Http.PostSecret(Brasaria_Entry_Model.mActivity,
				model.netInitData.getUser_url() + "/uMember/userLoginMgr.do", json.toString());
		Logs.i("msg", "heartbeat, res == " + res);
	}
}
