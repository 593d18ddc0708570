package brasaria.android.pay;

import android.app.Activity;

import brasaria.android.account.Brasaria_Account_HeartBeat;
import brasaria.android.info.ChargeInfo;
import brasaria.android.info.GameInfo;
import brasaria.android.info.LocalInitData;
import brasaria.android.info.NetInitData;
import brasaria.android.info.UserInfo;

/**
 * What the SDK knows of this run: the game's activity, the init data, the user, the game and the
 * current charge.
 */
public class Brasaria_Entry_Model {
	private static Brasaria_Entry_Model instance;
	public static Activity mActivity;

	public NetInitData netInitData;
	public LocalInitData localInitData = new LocalInitData();
	public UserInfo userInfo = new UserInfo();
	public GameInfo mGameInfo = new GameInfo();
	public ChargeInfo mChargeInfo;
	public Brasaria_Account_HeartBeat mBrasaria_Account_HeartBeat = new Brasaria_Account_HeartBeat();

	public static synchronized Brasaria_Entry_Model getInstance() {
		if (instance == null)
			instance = new Brasaria_Entry_Model();
		return instance;
	}
}
