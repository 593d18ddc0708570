/*
 * Events the ads module reports; initAD keeps this in mBrasaria_Base_AD_CallBackListener.
 */
package brasaria.android.channels.ad;

public interface Brasaria_Base_AD_CallBackListener {
	void Show();

	void PreparedFailed();

	void Closed();

	void Clicked();

	void VideoClosed();
}
