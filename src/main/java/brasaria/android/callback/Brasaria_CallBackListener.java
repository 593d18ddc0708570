/*
 * The listener the game passes to Brasaria_Init, which keeps it in
 * Brasaria_Statics.mCallBackListener.
 */
package brasaria.android.callback;

public interface Brasaria_CallBackListener {
	void Brasaria_InitSuccess();
}
