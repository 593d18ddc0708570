/*
 * The payment result callback, which Brasaria_Pay_Console stores in
 * Brasaria_Statics.mChargingResult.
 */
package brasaria.android.callback;

public interface Brasaria_ChargingResult {
	void Brasaria_PaymentSuccess(int code, String orderId, String propId);

	void Brasaria_PaymentFail(int code, String orderId, String propId);
}
