package brasaria.android.pay;

import android.content.Context;

/**
 * Finds the game's resources by name, so the SDK needs no R class of its own.
 */
public class Brasaria_GetResId {

	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String GetString(Context context, String name) {
		return context.getString(GetId(context, name, "string"));
	}
}
