/*
 * Result of Brasaria_GiftExchange; Fail gets -3 when no answer could be read.
 */
package brasaria.android.callback;

public interface Brasaria_GiftExchangeCallBack {
	void Brasaria_Success(String playerId, String gift);

	void Brasaria_Fail(int code);
}
