/*
 * Calls the game's showVideoAD and showInsertAD, lets the main looper settle, then reads the
 * results. Video answers are taken from the ShowVideoADCallback messages Unity got. Interstitial
 * events are taken from the listener lines logged under Brasaria_3rd_ad.Tag. The log is cleared
 * between steps so that each check sees only its own call's output.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.channels.ads.Brasaria_3rd_ad;

/** Interstitial and video ads, from IAPInterface to the HMS ads stand-in and back to Unity. */
public class AdTest extends UnityHost {
	/** The ads module keeps its ads in statics: start each test with none, as a new process would. */
	@Before
	public void noAds() throws Exception {
		for (String name : new String[] { "mInterstitialAd", "mRewardAd" }) {
			Field f = Brasaria_3rd_ad.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private List<String> video() {
		game.showVideoAD(0);
		settle();
		List<String> out = new ArrayList<String>();
		for (String m : unity())
			if (m.startsWith("UMCUnityPlayerReceiver.ShowVideoADCallback: "))
				out.add(m.substring(44));
		ShadowLog.clear();
		return out;
	}

	private List<String> ad() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Brasaria_3rd_ad.Tag))
			if (item.msg.startsWith("InterstitialAd AdListener"))
				out.add(item.msg.substring(27));
		return out;
	}

	@Test
	public void videoLoadsOnFirstCallThenShowsWithReward() {
		// The first call only loads and answers 1; each later call shows the video, answering 0
		// and then 2 when the reward is given.
		assertEquals(Arrays.asList("1"), video());
		assertEquals(Arrays.asList("0", "2"), video());
		// watched to its end, the next one is loaded again at once
		assertEquals(Arrays.asList("0", "2"), video());
	}

	@Test
	public void interstitialLoadsOnFirstCallThenShows() {
		game.showInsertAD(1);
		settle();
		assertEquals(Arrays.asList("onAdLoaded"), ad());
		ShadowLog.clear();
		game.showInsertAD(1);
		settle();
		// The second call opens and closes the ad, and a new one loads after closing;
		// interstitials send nothing to Unity.
		assertEquals(Arrays.asList("onAdOpened", "onAdClosed", "onAdLoaded"), ad());
		assertTrue(unity().isEmpty());
	}

	@Test
	public void missingVideoIdReportsNotReady() {
		Application app = RuntimeEnvironment.getApplication();
		// Edits the manifest metadata in place and reruns initApplication so the ads module reads
		// the changed VIDEO_POS_ID; finally restores both for other tests.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String id = meta.getString("VIDEO_POS_ID");
		try {
			meta.putString("VIDEO_POS_ID", "brasaria");
			Brasaria_3rd_ad.initApplication(app);
			// With that id, every call answers 1 and never reaches the show.
			assertEquals(Arrays.asList("1"), video());
			assertEquals(Arrays.asList("1"), video());
		} finally {
			meta.putString("VIDEO_POS_ID", id);
			Brasaria_3rd_ad.initApplication(app);
		}
	}
}
