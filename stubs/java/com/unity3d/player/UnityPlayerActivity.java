// Stand-in for Unity's player activity: a plain Activity, no Unity engine behind it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
