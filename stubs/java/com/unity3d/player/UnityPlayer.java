// Stand-in for Unity's player: UnitySendMessage does not reach a game, it logs
// "obj.method: msg" under the tag "Unity" (runs and tests read these lines).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.i("Unity", obj + "." + method + ": " + msg);
	}
}
