/*
 * At each of the two Application entry points, calls the channel module (named by
 * Brasaria_Entry.CHANNEL) and then the ads module. onCreate then installs the crash handler.
 */
package brasaria.android.pay;

import android.app.Application;
import android.content.Context;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.channels.ad.Brasaria_Base_AD;

/**
 * The game's Application: hands the channel and the ads their application calls and installs the
 * crash handler.
 */
public class Brasaria_Application extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// super runs first so this Application has its base context before the channel receives
		// it.
		Brasaria_Statics.callModule(Brasaria_Entry.CHANNEL, "channelattachBaseContext",
				new Class<?>[] { Application.class, Context.class }, this, base);
		Brasaria_Base_AD.initattachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Brasaria_Statics.callModule(Brasaria_Entry.CHANNEL, "channelApplicationInit",
				new Class<?>[] { Application.class, Context.class }, this, this);
		Brasaria_Base_AD.initApplication(this);
		Brasaria_CrashHandler.getInstance().init(this);
	}
}
