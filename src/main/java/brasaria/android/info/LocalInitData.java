package brasaria.android.info;

/**
 * The ids this game runs under, from the configuration.
 */
public class LocalInitData {
	public String serviceId;
	public String channelId;
	public String localeId;
	public String deviceGroupId;
}
