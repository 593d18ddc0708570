package brasaria.android.info;

/**
 * The game's server and role, as the crash logs report them; empty while the game names none.
 */
public class GameInfo {
	private String gameServerId = "";
	private String roleId = "";
	private String roleName = "";

	public String getGameServerId() {
		return gameServerId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
