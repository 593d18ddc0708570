// Stand-in for the Huawei game players service (PlayersClient), not the real service.
// The player is the signed-in account: player id = open id, name = display name.
// submitPlayerEvent answers {"transactionId":"<new id>"}; getPlayerExtraInfo answers a
// real-named adult. Without an account every call fails with ApiException(2001).
package com.huawei.hms.jos.games;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class PlayersClient {
	private static final int NO_ACCOUNT = 2001;

	private final AuthHuaweiId auth;

	PlayersClient(AuthHuaweiId auth) {
		this.auth = auth;
	}

	public Task<Player> getCurrentPlayer() {
		if (auth == null) {
			return Task.forException(new ApiException(NO_ACCOUNT));
		}
		return Task.forResult(new Player(auth.getOpenId(), auth.getDisplayName()));
	}

	public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
		if (auth == null) {
			return Task.forException(new ApiException(NO_ACCOUNT));
		}
		Log.i("HMS", "submitPlayerEvent player=" + playerId + " event=" + eventId + " type=" + eventType);
		return Task.forResult("{\"transactionId\":\"" + UUID.randomUUID() + "\"}");
	}

	public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
		if (auth == null) {
			return Task.forException(new ApiException(NO_ACCOUNT));
		}
		return Task.forResult(new PlayerExtraInfo(auth.getOpenId(), true, true));
	}
}
