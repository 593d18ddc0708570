/*
 * Loads and shows Huawei HMS interstitial and rewarded video ads and forwards their events to the
 * listener held in Brasaria_Base_AD. initApplication must run first, because it reads both ad slot
 * IDs from manifest meta-data and initialises HwAds, and every load uses those IDs. initAD (only
 * after the stored protocol flag is "agree") or inithmsad preloads both ads. showSplashAD and
 * showVideoAD then show a preloaded ad or start a new load. After an ad closes it is reloaded with
 * Brasaria_Entry_Model.mActivity, which keeps one ready ad of each kind between shows.
 */
package brasaria.android.channels.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import brasaria.android.channels.ad.Brasaria_Base_AD;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.view.Brasaria_Loading;

/**
 * Static bridge from the Huawei HMS interstitial and rewarded ads to Brasaria_Base_AD callbacks.
 * All state is static, so the process holds one interstitial and one rewarded ad.
 */
public class Brasaria_3rd_ad {
	public static final String Tag = "brasaria_ad";
	public static final String VER = "3.4.32.300";
	
	private static String INTERSTITIAL_POS_ID;
	private static String VIDEO_POS_ID;
	
	private static InterstitialAd mInterstitialAd;
	private static RewardAd mRewardAd;
	/**
	 * Set only by onRewarded and cleared at the start of each showVideoAD, so on close it tells
	 * whether the current showing earned its reward.
	 */
	private static boolean isCanRewarded;
	
	/**
	 * Needs no setup for this channel and returns "success" like the other entry points here.
	 */
	public static String initattachBaseContext(Context con) {
		return "success";
	}
	
	public static String initApplication(Application app) {
		
		try {
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			
			// substring(8) drops the first 8 characters of the meta-data value, so a 20-character
			// value yields a 12-character ID. A missing key makes getString return null and the
			// call throws. The same happens with a value shorter than 8 characters. The catch then
			// only logs it, leaving any remaining ID unset and HwAds.init skipped.
			INTERSTITIAL_POS_ID = appInfo.metaData.getString("INTERSTITIAL_POS_ID").substring(8);
			Log.i(Tag, "Brasaria_AD_huawei initAD, INTERSTITIAL_POS_ID == " + INTERSTITIAL_POS_ID);
			
			VIDEO_POS_ID = appInfo.metaData.getString("VIDEO_POS_ID").substring(8);
			Log.i(Tag, "Brasaria_AD_huawei initAD, VIDEO_POS_ID == " + VIDEO_POS_ID);
			
			HwAds.init(app);
		} catch (Exception e) {
			Log.e(Tag, "Brasaria_AD_huawei, initAD is fail, e == " + e);
		}
		
		return "success";
	}
	
	/**
	 * Reads the consent flag stored under "ProtocolFlag" in the private "ProtocolFlagFile"
	 * preferences and returns "" when nothing was saved.
	 */
	private static String getProtocolFlag(Context con) {
		SharedPreferences prefs = con.getSharedPreferences("ProtocolFlagFile", Context.MODE_PRIVATE);  
		String protocolflag = prefs.getString("ProtocolFlag", "");
		Log.i("msg", "getProtocolFlag, protocolflag == " + protocolflag);
		return protocolflag;
	}
	
	public static String initAD(Activity act) {
		Log.i(Tag, "Brasaria_AD_huawei, initAD...");
		
		// Ads preload here only after consent was recorded as "agree". Any other value, including
		// the "" default, skips preloading, and later shows fall back to loading on demand.
		if("agree".equals(getProtocolFlag(act))) {
			loadInterstitialAd(act);
			loadVideoAD(act);
		}
		
		return "success";
	}
	
	/**
	 * 提前加载插屏广告和激励视频广告
	 * @param act
	 */
	public static void inithmsad(Activity act) {
		Log.i(Tag, "Brasaria_AD_huawei, inithmsAD...");
		// Unlike initAD, this loads without checking the consent flag.
		loadInterstitialAd(act);
		loadVideoAD(act);
	}
	
	private static void loadInterstitialAd(Activity act) {
		// Each call builds a fresh ad object and replaces the previous one, so only the latest
		// load can be shown.
		mInterstitialAd = new InterstitialAd(act);
		mInterstitialAd.setAdId(INTERSTITIAL_POS_ID);
		
		AdParam adParam = new AdParam.Builder().build();
		mInterstitialAd.loadAd(adParam);
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				Log.i(Tag, "InterstitialAd AdListener, onAdLoaded");
				
			}
			
			@Override
			public void onAdFailed(int errorCode) {
				Log.i(Tag, "InterstitialAd AdListener, onAdFailed, errorCode == " + errorCode);
				
			}
			
			@Override
			public void onAdClosed() {
				Log.i(Tag, "InterstitialAd AdListener, onAdClosed");
				// Events reach the listener only when one is registered; with a null listener they
				// are dropped.
				if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
					Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.Closed();
				}
				// Reloads with Brasaria_Entry_Model.mActivity, not the activity that showed the ad,
				// so a later showSplashAD finds one ready.
				loadInterstitialAd(Brasaria_Entry_Model.mActivity);
			}
			
			@Override
			public void onAdClicked() {
				Log.i(Tag, "InterstitialAd AdListener, onAdClicked");
				if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
					Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.Clicked();
				}
			}
			
			@Override
			public void onAdLeave() {
				Log.i(Tag, "InterstitialAd AdListener, onAdLeave");
				
			}
			
			@Override
			public void onAdOpened() {
				Log.i(Tag, "InterstitialAd AdListener, onAdOpened");
				if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
					Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.Show();
				}
			}
			
			@Override
			public void onAdImpression() {
				Log.i(Tag, "InterstitialAd AdListener, onAdImpression");
				
			}
			
		});
		
	}
	
	private static void loadVideoAD(Activity act) {
        // Replaces mRewardAd. Load results are only logged, so showVideoAD learns readiness by
        // calling isLoaded.
        mRewardAd = new RewardAd(act, VIDEO_POS_ID);
        mRewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
			
			@Override
			public void onRewardedLoaded() {
				Log.i(Tag, "RewardAd RewardAdLoadListener, onRewardedLoaded");
				
			}
			
			@Override
			public void onRewardAdFailedToLoad(int errorCode) {
				Log.i(Tag, "RewardAd RewardAdLoadListener, onRewardAdFailedToLoad, errorCode == " + errorCode);
				
			}
			
		});
		
	}
	
	/**
	 * 显示插屏广告，未加载完成时重新加载
	 * @param act
	 */
	public static String showSplashAD(Activity act) {
		// When no ad is ready, this call starts a load and shows nothing, and no listener callback
		// fires, so the caller must try again later.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			Log.i(Tag, "Brasaria_AD_huawei, showInterstitialAd...");
			mInterstitialAd.show();
		} else {
			loadInterstitialAd(act);
		}
		
		return "success";
    }
	
	public static String showVideoAD(Activity act) {
		Log.i(Tag, "Brasaria_AD_huawei, showVideoAD...");
		
		// The loading dialog stays up until the ad opens, fails to show or closes, or until the
		// not-ready branch below stops it.
		Brasaria_Loading.show_Loading(act, "视频广告加载中...", false);
		
		isCanRewarded = false;

		if (mRewardAd != null && mRewardAd.isLoaded()) {
			mRewardAd.show(act, new RewardAdStatusListener() {

				@Override
				public void onRewardAdOpened() {
					Log.i(Tag, "RewardAd RewardAdStatusListener, onRewardAdOpened");
					Brasaria_Loading.stop_Loading();
					if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
						Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.Show();
					}
				}

				@Override
				public void onRewardAdFailedToShow(int errorCode) {
					Log.i(Tag, "RewardAd RewardAdStatusListener, onRewardAdFailedToShow, errorCode == " + errorCode);
					Brasaria_Loading.stop_Loading();
					if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
						Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.PreparedFailed();
					}
				}

				@Override
				public void onRewardAdClosed() {
					Log.i(Tag, "RewardAd RewardAdStatusListener, onRewardAdClosed");
					Brasaria_Loading.stop_Loading();
					// If onRewarded fired before close, the listener gets VideoClosed; if the user
					// closed early without a reward, it gets Closed instead.
					if (isCanRewarded) {
						if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
							Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.VideoClosed();
						}
					} else {
						if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
							Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.Closed();
						}
					}
					loadVideoAD(Brasaria_Entry_Model.mActivity);
				}

				@Override
				public void onRewarded(Reward reward) {
					Log.i(Tag, "RewardAd RewardAdStatusListener, onRewarded");
					isCanRewarded = true;
				}
				
			});
		} else {
			// When the ad is not ready, PreparedFailed is reported at once and a load starts with
			// the calling activity, so a later call can succeed.
			Brasaria_Loading.stop_Loading();
			if(null != Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener) {
				Brasaria_Base_AD.mBrasaria_Base_AD_CallBackListener.PreparedFailed();
			}
			loadVideoAD(act);
		}
		
		return "success";
	}

	/**
	 * 销毁激励视频广告
	 * @param act
	 */
	public static void onDestroy(Activity act) {
		Log.i(Tag, "Brasaria_AD_huawei, onDestroy...");
        // Only the rewarded ad is destroyed here; the interstitial is left as is.
        if (mRewardAd != null) {
        	mRewardAd.destroy(act);
        }
    }
	
}
