package brasaria.android.account;

import android.app.Dialog;

/**
 * The SDK's account screen, as far as the account requests reach it.
 */
public class Brasaria_Authority {
	static Dialog mDialog;

	/** Dismisses the account dialog when one shows. */
	public static void hideDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}
}
