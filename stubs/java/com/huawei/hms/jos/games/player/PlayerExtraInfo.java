// Stand-in for a Huawei game player's real-name information.
package com.huawei.hms.jos.games.player;

/**
 * Returns the id and two flags given at construction.
 */
public class PlayerExtraInfo {
	private final String playerId;
	private final boolean realName;
	private final boolean adult;

	public PlayerExtraInfo(String playerId, boolean realName, boolean adult) {
		this.playerId = playerId;
		this.realName = realName;
		this.adult = adult;
	}

	public boolean getIsRealName() {
		return realName;
	}

	public boolean getIsAdult() {
		return adult;
	}

	public String getPlayerId() {
		return playerId;
	}
}
