package brasaria.android.account;

import android.content.Context;

import brasaria.android.pay.Brasaria_Entry_Model;

/**
 * Keeps the id of the account that a quick registration made on this device.
 */
public class Brasaria_Account_QuickLogin_Data {

	public static void save_Loginnum(String id) {
		Brasaria_Entry_Model.mActivity.getSharedPreferences("Brasaria_QuickLogin", Context.MODE_PRIVATE)
				.edit().putString("Loginnum", id).commit();
	}
}
