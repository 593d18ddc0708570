package brasaria.android.channels.m4c;

/**
 * The channel's constants as the game sees them.
 */
public class SDKCMD {
	public static final String CHANNEL_ID_HUAWEI = "huawei";
	/** The spreads flag of a sign-in's result: the game's login callback. */
	public static final int LOGIN_RESULT_SUCCESS = 10002;
}
