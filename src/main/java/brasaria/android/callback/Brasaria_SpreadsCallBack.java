/*
 * Spreads callback; flag 10000 carries the reissue-order JSON array from Brasaria_Entry.
 */
package brasaria.android.callback;

public interface Brasaria_SpreadsCallBack {
	void Brasaria_Spreads(int flag, String... args);
}
