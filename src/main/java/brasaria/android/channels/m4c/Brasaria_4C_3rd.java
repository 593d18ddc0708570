/*
 * Bridges a game to the HMS account, game-event and in-app-purchase SDKs through static entry
 * points that the host calls at lifecycle, login and payment moments. Sign-in, payment and the
 * payment-protocol screen all return through onActivityResultBrasariaPay, which routes on the
 * request code. A purchase runs in this order: create a priced purchase intent, verify its
 * signature, and show the payment screen. On return, the order is reported to the billing server
 * and then consumed, and the outcome is posted as a code to mPayhandler. channelInit must run
 * first, because it loads the verification key and the IAP client that later calls use, and it
 * also replays any owned purchases that were left unconsumed.
 */
package brasaria.android.channels.m4c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.channels.Info.Brasaria_GetChargeInfo;
import brasaria.android.info.ChargeInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Tip;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_4C_3rd {

	/**
	 * Base64 X.509 RSA public key read from the manifest meta-data entry named by PublicKey during
	 * channelInit; doCheck refuses every signature while it is empty or null.
	 */
	private static String devPubKey;
	private static final String PublicKey = "PublicKey";

	/**
	 * Created in channelInit and shared by queryPurchases, pay and consumeOwnedPurchase, so none
	 * of those may run before init.
	 */
	private static IapClient mIapClient;
	/**
	 * Request codes handed to startActivityForResult or to a status resolution, so
	 * onActivityResultBrasariaPay can tell which flow a result belongs to.
	 */
	private final static int SIGN_IN_INTENT = 3000;
	private final static int PAY_PROTOCOL_INTENT = 3001;
	private final static int PAY_INTENT = 3002;
	/**
	 * Transaction id parsed from the GAMEBEGIN event reply; GAMEEND sends it back, and lifecycle
	 * hooks only submit events once it, mPlayer and mAuthHuaweiId are all set.
	 */
	static String mSessionId;
	static Player mPlayer;
	static Brasaria_Protocol mBrasaria_Protocol;
	private static AuthHuaweiId mAuthHuaweiId;
	static Brasaria_Tip mBrasaria_Tip_For_Limit;
	
	private static Brasaria_HuaWei_Exit mBrasaria_HuaWei_Exit;

	/**
	 * Overlays the AGConnect configuration with agconnect-services.json read from assets, opened
	 * lazily when the SDK asks for it; an IOException is swallowed and yields a null stream, and
	 * the method always returns "main".
	 */
	public static String channelattachBaseContext(Application app, Context con) {
		//load agconnect-services.json
		AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(con);
		config.overlayWith(new LazyInputStream(con) {
			@Override
			public InputStream get(Context context) {
				InputStream is = null;
				try {
					is = context.getAssets().open("agconnect-services.json");
				} catch (IOException e) {
					
				}
				return is;
			}
		});
		return "main";
	}
	
	/**
	 * Hands the Application to the HMS utility so later HMS calls have an application context.
	 */
	public static void channelApplicationInit(Application app, Context con) {
		HuaweiMobileServicesUtil.setApplication(app);
	}

	/**
	 * Reads the developer key from manifest meta-data, initialises the app client and the IAP
	 * client, starts the update check, and replays owned purchases silently (ispaying false)
	 * before reporting init success and returning mPayType. The order matters: queryPurchases uses
	 * mIapClient, and any replayed consume checks signatures against devPubKey.
	 */
	public static String[] channelInit(Activity act) {
		ApplicationInfo Info = null;
		try {
			Info = Brasaria_Entry_Model.mActivity.getPackageManager().getApplicationInfo(
					Brasaria_Entry_Model.mActivity.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		devPubKey = Info.metaData.getString(PublicKey);
		Logs.i("msg", "huawei sdk init, devPubKey == "+devPubKey);
		JosAppsClient appsClient = JosApps.getJosAppsClient(Brasaria_Entry_Model.mActivity, null);
		appsClient.init();
		mIapClient = Iap.getIapClient(Brasaria_Entry_Model.mActivity);
		
		checkupdate();
		// False means leftover purchases are delivered and consumed without raising any payment
		// result to the game; only the local order id is saved.
		queryPurchases(false);
		
		Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
		return mPayType;
	}

	/**
	 * Asks the update client for app update info; a dialog is shown only when the reply intent
	 * carries an ApkUpgradeInfo extra, and the other callbacks just log their codes.
	 */
	private static void checkupdate() {
		Logs.i("msg", "checkupdate start...");
		JosApps.getAppUpdateClient(Brasaria_Entry_Model.mActivity).checkAppUpdate(Brasaria_Entry_Model.mActivity, new CheckUpdateCallBack() {
			@Override
			public void onUpdateInfo(Intent intent) {
				if(intent != null) {
					int status = intent.getIntExtra("status", -1);
					int rtnCode = intent.getIntExtra("failcause", -1);
					Serializable info = intent.getSerializableExtra("updatesdk_update_info");
					boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
					// The status, failcause and compulsoryUpdateCancel extras are read only for
					// the log line; only the update info object decides whether a dialog appears.
					if(info instanceof ApkUpgradeInfo) {
						ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
						JosApps.getAppUpdateClient(Brasaria_Entry_Model.mActivity).showUpdateDialog(Brasaria_Entry_Model.mActivity, upgradeInfo, false);
						Logs.e("msg", "onUpdateInfo status: " + status + ",failcause: " +
								rtnCode + ",isExit: " + isExit + ",updateInfo: " + info.toString());
					}
				}
			}
			@Override
			public void onMarketInstallInfo(Intent intent) {
				Logs.i("msg", "checkupdate, onMarketInstallInfo...");
			}
			@Override
			public void onMarketStoreError(int arg0) {
				Logs.i("msg", "checkupdate, onMarketStoreError, arg0 == "+arg0);
			}
			@Override
			public void onUpdateStoreError(int arg0) {
				Logs.i("msg", "checkupdate, onUpdateStoreError, arg0 == "+arg0);
			}
		});
	}

	public static void onStart(Activity act) {

	}

	/**
	 * Shows the floating buoy and, for a signed-in player with a session, submits GAMEBEGIN again;
	 * false skips the extra-info lookup done after first login.
	 */
	public static void onResume(Activity act) {
		Games.getBuoyClient(Brasaria_Entry_Model.mActivity).showFloatWindow();
		if(mAuthHuaweiId != null && mPlayer != null && mSessionId != null) {
			submitPlayerEventGAMEBEGIN(false);
		}
	}

	/**
	 * Hides the buoy and submits GAMEEND without exiting, pairing with the GAMEBEGIN sent from
	 * onResume.
	 */
	public static void onPause(Activity act) {
		Games.getBuoyClient(Brasaria_Entry_Model.mActivity).hideFloatWindow();
		if(mAuthHuaweiId != null && mPlayer != null && mSessionId != null) {
			submitPlayerEventGAMEEND(false);
		}
	}

	public static void onStop(Activity act) {

	}

	public static void onRestart(Activity act) {

	}

	public static void onConfigurationChanged(Activity act, Configuration config) {

	}

	/**
	 * Single return point for the three flows; note that a protocol result re-enters pay whatever
	 * the result code, so the purchase is retried after the protocol screen closes.
	 */
	public static void onActivityResultBrasariaPay(Activity act, int requestCode, int resultCode, Intent data) {
		if (requestCode == SIGN_IN_INTENT) {
			handleSignInResult(data);
		}else if (requestCode == PAY_PROTOCOL_INTENT) {
			pay(act);
		}else if(requestCode == PAY_INTENT) {
			handlePayResult(data);
		}
	}
	
	/**
	 * Null data reports 10002 through the spreads callback; otherwise the auth result is parsed
	 * asynchronously and success continues into currentPlayerInfo.
	 */
	private static void handleSignInResult(Intent data) {
		if (null == data) {
			Logs.i("msg", "signIn intent is null");
			if(Brasaria_Statics.mSpreadsCallBack != null) {
				Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10002, "");
			}
			return;
		}
		Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
		authHuaweiIdTask
				.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
					@Override
					public void onSuccess(AuthHuaweiId authHuaweiId) {
						Logs.i("msg", "sign in success.");
						currentPlayerInfo(authHuaweiId);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						Logs.e("msg", "parseAuthResultFromIntent failed");
						if(Brasaria_Statics.mSpreadsCallBack != null) {
							Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10002, "");
						}
					}
				});
	}
	
	/**
	 * Stores the account, then fetches the current player; success records mPlayer, starts a
	 * GAMEBEGIN event with extra-info lookup, and reports login success carrying the player id and
	 * display name, with the token and uid fields left empty.
	 */
	private static void currentPlayerInfo(AuthHuaweiId authHuaweiId) {
		mAuthHuaweiId = authHuaweiId;
		final PlayersClient client = Games.getPlayersClient(Brasaria_Entry_Model.mActivity, authHuaweiId);
		Task<Player> playerTask = client.getCurrentPlayer();
		playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
				mPlayer = player;
				// Runs before the login callback below, but the event reply arrives
				// asynchronously, so mSessionId may still be null when the game learns of the
				// login.
				submitPlayerEventGAMEBEGIN(true);
				String playerinfo = "Player:{PlayId: " + player.getPlayerId()
                			+ ",PlayName: " + player.getDisplayName()
                			+ "}";
				Logs.i("msg", "currentPlayerInfo, playerinfo == "+playerinfo);
				if(Brasaria_Statics.mSpreadsCallBack != null){
					String zzyuid = "";
					String zzytoken = "";
					String channelid = SDKCMD.CHANNEL_ID_HUAWEI;
					String playerid = player.getPlayerId();
					String playername = player.getDisplayName();
					String challkeydata = "";
					Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(SDKCMD.LOGIN_RESULT_SUCCESS, zzyuid, zzytoken, challkeydata, channelid, playerid, playername);
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					Logs.e("msg", "getPlayerInfo failed, status: " +
							((ApiException)e).getStatusCode());
				}
				if(Brasaria_Statics.mSpreadsCallBack != null){
					Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10002, "");
				}
			}
		});
	}

	/**
	 * Maps the IAP return code of the payment screen: 0 forwards the purchase data and signature
	 * for server reporting, 60000 posts 80000, 60051 and -1 re-query owned purchases as an active
	 * payment, and any other code or a null result posts 70000.
	 */
	private static void handlePayResult(Intent data) {
		PurchaseResultInfo result = Iap.getIapClient(Brasaria_Entry_Model.mActivity).parsePurchaseResultInfoFromIntent(data);
		if (result != null) {
			int iapRtnCode = result.getReturnCode();
			Logs.i("msg", "handlePayResult iapRtnCode == "+iapRtnCode);
			switch (iapRtnCode) {
				case 0:
					sendPurchaseDataToPayCenter(result.getInAppPurchaseData(), result.getInAppDataSignature(), true);
					break;
				case 60000:
					mPayhandler.sendEmptyMessage(80000);
					break;
				case 60051:
				// Rather than failing outright, these codes look up owned purchases so a purchase
				// that already exists is still delivered and consumed.
				case -1:
					queryPurchases(true);
					break;
				default:
					mPayhandler.sendEmptyMessage(70000);
					break;
			}
		}else {
			mPayhandler.sendEmptyMessage(70000);
		}
	}
	
	/**
	 * Fetches owned consumables (price type 0, no continuation token) and sends each purchase with
	 * its signature to sendPurchaseDataToPayCenter. When ispaying is false, as at startup, every
	 * failure stays silent so no payment-failure result reaches the game.
	 */
	private static void queryPurchases(final boolean ispaying){
		Task<OwnedPurchasesResult> task = mIapClient.obtainOwnedPurchases(
				createOwnedPurchasesReq(0, null));
		task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				Logs.i("msg", "queryPurchases obtainOwnedPurchases, success");
				if(result == null){
					Logs.i("msg", "queryPurchases result is null");
					if(ispaying){
						mPayhandler.sendEmptyMessage(70000);
					}
					return;
				}
				// A null data list means nothing is owned, and then no message is posted even
				// while paying.
				if (result.getInAppPurchaseDataList() != null) {
					List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
					List<String> inAppSignature = result.getInAppSignature();
					// The data and signature lists are read as parallel lists: signature i is
					// taken to belong to purchase i.
					for(int i = 0; i < inAppPurchaseDataList.size(); i++){
						String inAppPurchaseData = inAppPurchaseDataList.get(i);
						String inAppPurchaseDataSignature = inAppSignature.get(i);
						Logs.i("msg", "queryPurchases, i == "+i+", inAppPurchaseData == "+inAppPurchaseData+", inAppPurchaseDataSignature == "+inAppPurchaseDataSignature);
						sendPurchaseDataToPayCenter(inAppPurchaseData, inAppPurchaseDataSignature, ispaying);
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Logs.i("msg", "queryPurchases onFailure obtainOwnedPurchases, type=0, "+e.getMessage());
				if(ispaying){
					mPayhandler.sendEmptyMessage(70000);
				}
				return;
			}
		});
	}
	
	private static OwnedPurchasesReq createOwnedPurchasesReq(int type, String continuationToken) {
		OwnedPurchasesReq req = new OwnedPurchasesReq();
		req.setPriceType(type);
		req.setContinuationToken(continuationToken);
		return req;
	}
	
	/**
	 * Parses the purchase JSON, then reports to the server only if the token, product id,
	 * developer payload, order id and price were all found. The payload is the local order id that
	 * createGetBuyIntentWithPriceReq set, so it ties the purchase back to the saved order.
	 */
	private static void sendPurchaseDataToPayCenter(String inAppPurchaseData, String inAppPurchaseDataSignature, boolean ispaying){
		String purchaseToken = null;
		String tmpProductId = null;
		String zqorderid = null;
		String hworderid = null;
		String price = null;
		String name = null;
		try {
			InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
			// A purchase state other than 0 stops here and posts 70000 without looking at
			// ispaying, unlike the other failure branches.
			if(inAppPurchaseDataBean.getPurchaseState() != 0){
				mPayhandler.sendEmptyMessage(70000);
				return;
			}
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            tmpProductId = inAppPurchaseDataBean.getProductId();
            zqorderid = inAppPurchaseDataBean.getDeveloperPayload();
            hworderid = inAppPurchaseDataBean.getOrderID();
            price = String.valueOf(inAppPurchaseDataBean.getPrice());
            name = inAppPurchaseDataBean.getProductName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
		Logs.i("msg", "sendPurchaseDataToPayCenter, purchaseToken == "+purchaseToken+", tmpProductId == "+tmpProductId+", zqorderid == "+zqorderid+", hworderid == "+hworderid+", price == "+price);
		if(purchaseToken != null && tmpProductId != null && zqorderid != null && hworderid != null && price != null){
			requestPayCenter(inAppPurchaseData, inAppPurchaseDataSignature, purchaseToken, tmpProductId, zqorderid, hworderid, price, ispaying, name);
		}else{
			if(ispaying){
				mPayhandler.sendEmptyMessage(70000);
			}
		}
	}
	
	/**
	 * Runs on a new thread because it makes a blocking HTTP call. It posts the order fields,
	 * DES-encrypted with the static key, to the billing callback URL, and consumes the purchase
	 * only when the server accepts it, so an unconsumed purchase can be retried by a later
	 * queryPurchases.
	 */
	private static void requestPayCenter(
			final String inAppPurchaseData, 
			final String inAppPurchaseDataSignature,
            final String token, 
            final String productid, 
            final String zqorderid, 
            final String hworderid,
            final String price, final boolean ispaying, final String productname){
		new Thread(new Runnable(){
            public void run() {
            	String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url() + "/palmBilling/huaweiNewSdkPay/callback.do";
            	Logs.i("msg", "huawei requestPayCenter, url == "+url);
        		JSONObject j = new JSONObject();
        		try{
        			j.put("orderId", zqorderid);
        			j.put("tOrderId", hworderid);
        			j.put("productId", productid);
        			j.put("purchaseToken", token);
        			j.put("price", price);
        		}catch(JSONException e){
        			e.printStackTrace();
        			if(ispaying){
        				mPayhandler.sendEmptyMessage(70000);
        			}
        			return;
        		}
        		// Response body is decrypted by the HTTP helper given these flags; the success
        		// test below is a plain substring check.
        		String response = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(url, "jsonStr=" + 
        				 DK_CreateSecret.EncryptByDESFromStringKey(j.toString(), Brasaria_Statics.SecretKey) + "&dk=" + Brasaria_Statics.SecretDK, false, true, Brasaria_Statics.getHeader(), 0);
        		if(response != null){
        			Logs.i("msg", "huawei requestPayCenter des response == "+response);
        			// Both substrings must appear, so a body such as {"result":"OK"} passes, while
        			// {"result":"FAIL"} fails for lack of "OK".
        			if(response.contains("result") && response.contains("OK")){
        				consumeOwnedPurchase(inAppPurchaseData, inAppPurchaseDataSignature, token, ispaying, zqorderid, productid, productname, price);
        			}else{
        				if(ispaying){
        					mPayhandler.sendEmptyMessage(70000);
        				}
        			}
        		}else{
        			if(ispaying){
        				mPayhandler.sendEmptyMessage(70000);
        			}
        		}
            }
        }).start();
	}
	
	/**
	 * Verifies the purchase signature locally before consuming, so a purchase whose data does not
	 * match its signature is never consumed. On success, an active payment posts 60000 with the
	 * order fields; a replayed purchase only records its order id.
	 */
	private static void consumeOwnedPurchase(String inAppPurchaseData, String inAppPurchaseDataSignature, String purchaseToken, final boolean ispaying, final String zqorderid, final String productid, final String productname, final String price){
		boolean ok = doCheck(inAppPurchaseData, inAppPurchaseDataSignature);
		if(ok){
			try {
				Task<ConsumeOwnedPurchaseResult> task = mIapClient.consumeOwnedPurchase(
						createConsumeOwnedPurchaseReq(purchaseToken));
				task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
					@Override
					public void onSuccess(ConsumeOwnedPurchaseResult result) {
						//consume success
						if(ispaying){
							Message msg = new Message();
							// Order matters: mPayhandler splits this on commas into order id,
							// product id, name and price, and parses the fourth field as an int.
							// For example, "A1,P9,Gold,600" gives price 600.
							msg.obj = zqorderid+","+productid+","+productname+","+price;
							msg.what = 60000;
							mPayhandler.sendMessage(msg);
						}else{
							//queryPurchases
							Brasaria_4C_Charging.saveOrderId(Brasaria_Entry_Model.mActivity, zqorderid);
						}
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e instanceof IapApiException) {
							IapApiException apiException = (IapApiException) e;
							int returnCode = apiException.getStatusCode();
							Logs.i("msg", "consumeOwnedPurchase onFailure, IapApiException returnCode: "+returnCode);
						}else {
							Logs.i("msg", "consumeOwnedPurchase onFailure, e == "+e.getMessage());
						}
						if(ispaying){
							mPayhandler.sendEmptyMessage(70000);
						}
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
				if(ispaying){
					mPayhandler.sendEmptyMessage(70000);
				}
			}
		}else{
			if(ispaying){
				mPayhandler.sendEmptyMessage(70000);
			}
		}
	}
	
	/**
	 * Builds the consume request for one purchase token with the fixed developer challenge
	 * "Consume".
	 */
	private static ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String purchaseToken) {
		ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
		req.setPurchaseToken(purchaseToken);
		req.setDeveloperChallenge("Consume");
		return req;
	}
	
	@SuppressLint("NewApi")
	private static boolean doCheck(String content, String sign) {
		boolean result = false;
		if (TextUtils.isEmpty(devPubKey)) {
			Logs.e("msg", "doCheck, publicKey is null");
		} else {
			try {
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				byte[] encodedKey = Base64.decode(devPubKey, Base64.DEFAULT);
				PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(
						encodedKey));
				Signature signature = Signature.getInstance("SHA256WithRSA");
				signature.initVerify(publicKey);
				signature.update(content.getBytes("utf-8"));
				result = signature.verify(Base64.decode(sign, Base64.DEFAULT));
			} catch (NoSuchAlgorithmException e) {
				Logs.e("msg", "doCheck NoSuchAlgorithmException" + e);
			} catch (InvalidKeySpecException e) {
				Logs.e("msg", "doCheck InvalidKeySpecException" + e);
			} catch (InvalidKeyException e) {
				Logs.e("msg", "doCheck InvalidKeyException" + e);
			} catch (SignatureException e) {
				Logs.e("msg", "doCheck SignatureException" + e);
			} catch (UnsupportedEncodingException e) {
				Logs.e("msg", "doCheck UnsupportedEncodingException" + e);
			}
		}
		return result;
	}

	public static void onDestroy(Activity act) {

	}

	/**
	 * Shows the exit dialog and always returns true. Confirm dismisses it and, for a signed-in
	 * player with a session, sends GAMEEND, which exits once the event succeeds or fails;
	 * otherwise it exits at once. Cancel only dismisses.
	 */
	public static boolean Exit(final Activity act) {
		Logs.i("msg", "hauwei exit...");
		mBrasaria_HuaWei_Exit = new Brasaria_HuaWei_Exit(Brasaria_Entry_Model.mActivity,  
				new View.OnClickListener() {
					public void onClick(View v) {
						mBrasaria_HuaWei_Exit.dismiss();
						if(mAuthHuaweiId != null && mPlayer != null && mSessionId != null) {
							submitPlayerEventGAMEEND(true);
						}
						else {
							Brasaria_Statics.exitGame() ;
						}
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						mBrasaria_HuaWei_Exit.dismiss();
					}
				});
		mBrasaria_HuaWei_Exit.show();
		return true;
	}

	/**
	 * Shows the protocol dialog: acceptance starts pay, while refusal or the close button exits
	 * the game.
	 */
	private static void showProtocol() {
		mBrasaria_Protocol = new Brasaria_Protocol(Brasaria_Entry_Model.mActivity, new Brasaria_Protocol_Listener() {
			@Override
			public void Brasaria_ProtocolListener(boolean status) {
				mBrasaria_Protocol.dismiss();
				if(status){
					pay(Brasaria_Entry_Model.mActivity);
				}else{
					Brasaria_Statics.exitGame();
				}
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				mBrasaria_Protocol.dismiss();
				Brasaria_Statics.exitGame();
			}
		});	
		mBrasaria_Protocol.show();
	}
	
	/**
	 * Looks up the ad class by name and calls its static inithmsad(Activity) reflectively, so the
	 * app still runs when that class is absent; any failure is only logged.
	 */
	static void loadhmsad(){
		//huawei拓展的ad接口
		try{
			Class<?> channel  = Class.forName("brasaria.android.channels.ads.Brasaria_3rd_ad");
			Method initAD = channel.getDeclaredMethod("inithmsad", Activity.class);
			initAD.invoke(null, Brasaria_Entry_Model.mActivity);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("brasaria_ad", "loadhmsad is error, e == "+e);
		}	
	}
	
	/**
	 * Stores the flag under ProtocolFlag in a private preferences file; commit writes
	 * synchronously before returning.
	 */
	static void saveProtocolFlag(Context con,String protocolflag){
		Logs.i("msg", "saveProtocolFlag, protocolflag == "+protocolflag);
   	 	SharedPreferences sharedPreferences = con.getSharedPreferences("ProtocolFlagFile",
   	 	Context.MODE_PRIVATE);
   	 	SharedPreferences.Editor editor = sharedPreferences.edit();
   	 	editor.putString("ProtocolFlag",protocolflag);
   	 	editor.commit();
   }
  
   /**
    * Returns "" when no flag has been saved yet.
    */
   private static String getProtocolFlag(Context con){
   	   SharedPreferences sharedPreferences = con.getSharedPreferences("ProtocolFlagFile",
   	 	Context.MODE_PRIVATE);
   	   String protocolflag = sharedPreferences.getString("ProtocolFlag", "");
   	   Log.i("msg", "getProtocolFlag, protocolflag == "+protocolflag);
   	   return protocolflag;
   }
	
	/**
	 * Starts the game sign-in screen under SIGN_IN_INTENT, and the result continues in
	 * handleSignInResult; any exception while building the intent reports 10002.
	 */
	public static void login_3rd(Activity act) {
		// Init Service, if you want to set more parameters, use
		// HuaweiIdAuthParamsHelper class.
		try{
		HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(
				HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
		HuaweiIdAuthService service = HuaweiIdAuthManager.getService(
				Brasaria_Entry_Model.mActivity, authParams);
		Brasaria_Entry_Model.mActivity.startActivityForResult(
				service.getSignInIntent(), SIGN_IN_INTENT);
		}catch(Exception e){
			if(Brasaria_Statics.mSpreadsCallBack != null) {
				Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10002, "");
			}
		}
	}
	
	/**
	 * Answers at once through the spreads callback with code 10001 and the fixed values "1", "1"
	 * and "100"; no SDK call is made.
	 */
	public static void getIdCardInfo(Activity act) {
		if(Brasaria_Statics.mSpreadsCallBack != null) {
			Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10001, "1", "1", "100");
		}
	}
	
	/**
	 * Shows the loading view, saves the order locally, then requests a priced purchase intent.
	 * Success goes to dealSuccess; an IapApiException goes to dealIAPFailed with its status code,
	 * and any other error posts 70000. Every outcome ends in a handler message that stops the
	 * loading view.
	 */
	private static void pay(final Activity act) {
		Logs.i("msg", "huawei pay start...");
		//显示加载 
		Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity, 
				"支付中...", false);
		//WRITE PAY STEP.0 SAVE ORDER
		String unit = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
		// Product name rule: a count of "1" gives the name alone, any other count is prefixed, so
		// count "5" and name "Gold" give "5Gold".
		String count = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
		String product_name = "";
        if("1".equals(count)){
        	product_name = unit;
        }else{
        	product_name = count + unit;
        }
        String price = Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice();
        Brasaria_4C_Charging.saveOrder(Brasaria_Entry_Model.mActivity, 
        		Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(),
        		Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId(),
        		product_name,
        		price,
        		count);
        //WRITE PAY STEP.1 CREATE AND SEND PAYMENT
		Task<PurchaseIntentResult> task = mIapClient.createPurchaseIntentWithPrice(
				createGetBuyIntentWithPriceReq());
		task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
			@Override
			public void onSuccess(PurchaseIntentResult result) {
				dealSuccess(result, Brasaria_Entry_Model.mActivity);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof IapApiException) {
					int statusCode = ((ApiException) e).getStatusCode();
					dealIAPFailed(statusCode, ((IapApiException) e).getStatus());
				}else {
				      mPayhandler.sendEmptyMessage(70000);
				}
			}
	});
	}
	
	/**
	 * Builds a CNY request from the current ChargeInfo. Its developer payload carries the local
	 * order id, which comes back in the purchase data and is checked in
	 * sendPurchaseDataToPayCenter.
	 */
	private static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq() {
		//fen to yuan
		double price = Double.parseDouble(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice())/100;
		// Uses the default-locale number format with pattern "0.00", so a combined price of "600"
		// gives 6.0 and then "6.00".
		DecimalFormat df2  = (DecimalFormat) DecimalFormat.getInstance();
		df2.applyPattern("0.00");
		String amount = df2.format(price);
		Logs.i("msg", "amount == "+amount);
		String unit = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
		String count = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
		String product_name = "";
        if("1".equals(count)){
        	product_name = unit;
        }else{
        	product_name = count + unit;
        }
        PurchaseIntentWithPriceReq request = new PurchaseIntentWithPriceReq();
        request.setCurrency("CNY");
		request.setDeveloperPayload(Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());
		request.setPriceType(0);
		request.setSdkChannel("1");
		request.setProductName(product_name);
        request.setAmount(amount);
        request.setProductId(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
		request.setServiceCatalog("X6");
		request.setCountry("CN");
		return request;
	}
	/**
	 * Launches the payment screen only after the intent's payment data passes doCheck against its
	 * signature; a null result, missing fields or a failed check post 70000.
	 */
	private static void dealSuccess(PurchaseIntentResult result, Activity activity) {
		if (result == null) {
			Logs.e("msg", "dealSuccess, result is null");
			mPayhandler.sendEmptyMessage(70000);
			return;
		}
		Status status = result.getStatus();
		Logs.i("msg", "dealSuccess, paymentData == "+result.getPaymentData());
		Logs.i("msg", "dealSuccess, paymentSignature == "+result.getPaymentSignature());
		if(result.getPaymentSignature() == null || result.getPaymentData() == null) {
			mPayhandler.sendEmptyMessage(70000);
			return;
		}
		boolean ok = doCheck(result.getPaymentData(), result.getPaymentSignature());
		if(ok) {
			startActivityForResult(activity, status, PAY_INTENT);
		}else {
			Logs.i("msg", "dealSuccess, check sign failed");
			mPayhandler.sendEmptyMessage(70000);
		}
	}
	
	/**
	 * 60055 opens the status resolution under PAY_PROTOCOL_INTENT, whose result retries pay; 60051
	 * re-queries owned purchases as an active payment; every other code fails with 70000.
	 */
	private static void dealIAPFailed(int statusCode, Status status) {
		Logs.i("msg", "dealIAPFailed, getBuyIntentWithPrice failed, statusCode == "+statusCode);
		if (statusCode == 60055) {
			startActivityForResult(Brasaria_Entry_Model.mActivity, status, PAY_PROTOCOL_INTENT);
		}else if(statusCode == 60051){
			queryPurchases(true);
		}else {
			mPayhandler.sendEmptyMessage(70000);
		}
	}
	
	/**
	 * Starts the SDK-provided resolution for reqCode; without a resolution, or if sending fails,
	 * it posts 70000 so the loading view is cleared.
	 */
	private static void startActivityForResult(Activity activity, Status status, int reqCode) {
		if (status.hasResolution()) {
			try {
				status.startResolutionForResult(activity, reqCode);
			} catch (IntentSender.SendIntentException exp) {
				Logs.e("msg", "startActivityForResult is error, exp == "+exp);
				mPayhandler.sendEmptyMessage(70000);
			}
		}else {
			Logs.e("msg", "startActivityForResult intent is null");
			mPayhandler.sendEmptyMessage(70000);
		}
	}
	
	/**
	 * Collects payment outcomes posted from SDK callbacks and the billing thread, and turns them
	 * into game callbacks on the handler's looper thread: 60000 is success and 101, 70000 is
	 * failure 102, 80000 is failure 103.
	 */
	private static Handler mPayhandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			Logs.i("msg", "mPayhandler, msg.what == "+msg.what);
			switch(msg.what) {
				case 60000:
					Brasaria_Loading.stop_Loading();
					// Expects the four comma fields built in consumeOwnedPurchase; the price must
					// parse as an int.
					String msgobj = msg.obj.toString();
					String sarray[] = msgobj.split(",");
					String orderid = sarray[0];
					String productid = sarray[1];
					String productname = sarray[2];
					int price = Integer.parseInt(sarray[3]);
					Logs.i("msg", "mPayhandler handleMessage paysuccess, orderid == "+orderid+", productid == "+productid+", productname == "+productname+", price == "+price);
					Brasaria_4C_Charging.sendPaymentSuccessLog(orderid, productid, productname, price, "1");
					// Cleared so the game may start another payment.
					Brasaria_Statics.IsExecute = false;
					if(Brasaria_Statics.mChargingResult != null) {
						Brasaria_Statics.mChargingResult.Brasaria_PaymentSuccess(101, orderid, productid);	
					}
					break;
				case 70000:
					//支付结果通知为错误
					Brasaria_Loading.stop_Loading();
					Brasaria_Statics.PaymentFail(102);
					break;
				case 80000:
					//支付结果通知为错误-类型2
					Brasaria_Loading.stop_Loading();
					Brasaria_Statics.PaymentFail(103);
					break;
				default:
					
			}
		}
	};
	
	/**
	 * Without a network connection, shows a toast and fails with -5. Otherwise it fetches charge
	 * info for the prop from the server; on code 21000 and status 0 it rebuilds mChargeInfo and
	 * starts pay when the charge type is "1", and reports any other code as a failure.
	 */
	public static void StartPay(String chargeunitId) {
		if (!DK_GetPhoneInfo.getInstance(Brasaria_Entry_Model.mActivity).NetworkIsAvailable()) {
			// 当前无网络
			Brasaria_Toast.makeText_ex(
			Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
			"brasaria_tip_opennetwork"), 1);
			Brasaria_Statics.IsExecute = false;
			Brasaria_Statics.PaymentFail(-5);
		} else {
			
			final Brasaria_GetChargeInfo mGetChargeInfo = new Brasaria_GetChargeInfo(
					Brasaria_Entry_Model.mActivity);
			// Captured before the request because mChargeInfo is replaced by the parsed server
			// object, and the caller's values are written back onto it afterwards.
			final String mPropId = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId();
			final String mPropName = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
			final String mPropDes = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropDes();
			final String mPropCount = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
			final String mCurrencyPrice = Brasaria_Entry_Model.getInstance().mChargeInfo
					.getCurrencyPrice();
			final String mCurrencyType = Brasaria_Entry_Model.getInstance().mChargeInfo
					.getCurrencyType();
			String challkeydata = "";
			mGetChargeInfo.start_getChargeInfo_new(mPropId, mPropName, mPropCount,
					mCurrencyPrice, mCurrencyType, "", "", chargeunitId, challkeydata,
					new Brasaria_GetChargeInfo.GetChargeInfo_Listener() {
						@Override
						public void start() {
							Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_tip_pay_prepareing"), false);
						}
						@Override
						public void GetChargeInfo_Res(int status, int code,
								JSONObject res) {
							Brasaria_Loading.stop_Loading();
							if (code == 21000
									&& status == 0) {
								// 成功
								Brasaria_Entry_Model.getInstance().mChargeInfo = ChargeInfo
										.praseToChargeInfo(mPropId, mCurrencyType, res);
								if (Brasaria_Entry_Model.getInstance().mChargeInfo == null) {
									Brasaria_Statics.IsExecute = false;
								    Brasaria_Toast.makeText(
									Brasaria_Entry_Model.mActivity,
									Brasaria_GetResId
											.GetString(Brasaria_Entry_Model.mActivity,"brasaria_tip_prasecharginfoerror"),
											0);
								    Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(
									106
											, ""
									, mPropId);
									return;
								}
								// API回来的数据没有道具名称、价格和其他
								// 这里设置成商户传入的，以商户传入的优先（便于API没做好时，不影响游戏）
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setPropName(mPropName);
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setPropCount(mPropCount);
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setPropDes(mPropDes);
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setVirtualCoinUnit("brasariaParam="
										+ chargeunitId);
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setVirtualCoin("");
								Brasaria_Entry_Model.getInstance().mChargeInfo
								.setCurrencyPrice(mCurrencyPrice);
								// Any charge type other than "1" ends without a pay call or a
								// failure callback; only IsExecute is cleared below.
								if (Brasaria_Entry_Model.getInstance().mChargeInfo
										.getChargeType().equals("1")) {
									try {
										pay(Brasaria_Entry_Model.mActivity);
									} catch (Exception e) {
										e.printStackTrace();
										Logs.e("msg", "Analysis_ChargrInfo, e == "+e);
									    Brasaria_Toast.makeText(
										Brasaria_Entry_Model.mActivity,
										Brasaria_GetResId
												.GetString(Brasaria_Entry_Model.mActivity,"brasaria_tip_getcharginfoerror")
												+ code, 0);
									    Brasaria_Statics.mChargingResult
										.Brasaria_PaymentFail(code, "",
																mPropId);
									}
								}
							} else {
							    Brasaria_Toast.makeText(
								Brasaria_Entry_Model.mActivity,
								Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
										"brasaria_tip_getcharginfoerror")
										+ code, 0);
								Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(
										code, "", mPropId);
							}
							// Reached on every path except the null-parse return above, which
							// clears the flag itself.
							Brasaria_Statics.IsExecute = false;
						}
		            });
		}
	}
	
	/**
	 * Submits GAMEBEGIN with the player id in both id arguments and stores the returned
	 * transactionId as mSessionId; when cangetextra is true, as after login, it then looks up the
	 * player's extra info with that id. A null or unparsable reply leaves mSessionId as it was.
	 */
	static void submitPlayerEventGAMEBEGIN(final boolean cangetextra){
		final PlayersClient client = Games.getPlayersClient(Brasaria_Entry_Model.mActivity, mAuthHuaweiId);
		Task<String> task = client.submitPlayerEvent(mPlayer.getPlayerId(), mPlayer.getPlayerId(), "GAMEBEGIN");
		task.addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String jsonRequest) {
				if(jsonRequest == null) {
					Logs.i("msg", "submitPlayerEvent jsonRequest is null");
					return;
				}
				try {
					JSONObject eventJson = new JSONObject(jsonRequest);
					mSessionId = eventJson.getString("transactionId");
					if(cangetextra){
						getPlayerInfoExtra(mSessionId);
					}
				} catch (JSONException e) {
					Logs.i("msg", "submitPlayerEvent parse jsonArray meet json exception");
					return;
				}
				String result = "submitPlayerEvent traceId: " + jsonRequest;
				Logs.i("msg", result);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				String result = "";
				if (e instanceof ApiException) {
					result = "rtnCode:" + ((ApiException)e).getStatusCode();
					Logs.i("msg", "submitPlayerEvent onFailure, result == "+result);
				}
			}
		});
	}
	
	/**
	 * Submits GAMEEND with the stored session id; when isexitgame is true the game exits after
	 * either success or failure, so exit never waits on a failed event.
	 */
	private static void submitPlayerEventGAMEEND(final boolean isexitgame){
		final PlayersClient client = Games.getPlayersClient(Brasaria_Entry_Model.mActivity, mAuthHuaweiId);
		Task<String> task = client.submitPlayerEvent(mPlayer.getPlayerId(), mSessionId, "GAMEEND");
		task.addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String traceId) {
				Logs.i("msg", "submitPlayerEventGAMEEND onSuccess, submitPlayerEvent traceId == "+traceId);
				if(isexitgame){
					Brasaria_Statics.exitGame();
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Logs.i("msg", "submitPlayerEventGAMEEND onFailure...");
				String result = "";
				if (e instanceof ApiException) {
					result = "rtnCode:" + ((ApiException)e).getStatusCode();
					Logs.i("msg", "submitPlayerEventGAMEEND onFailure, result == "+result);
				}
				if(isexitgame){
					Brasaria_Statics.exitGame();
				}
			}
		});
	}
	
	/**
	 * Requests real-name and adult flags for the session and only logs them; a failure reports
	 * 10002 through the spreads callback.
	 */
	static void getPlayerInfoExtra(String sessionId){
		final PlayersClient client = Games.getPlayersClient(Brasaria_Entry_Model.mActivity, mAuthHuaweiId);
		Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(sessionId);
		task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
			@Override
			public void onSuccess(PlayerExtraInfo extraInfo) {
				if (extraInfo == null) {
					Logs.i("msg", "getPlayerInfoExtra extraInfo == null");
					return;
				}
				String extraInfoData = "extraInfo : { "
						+ "isRealName : "+extraInfo.getIsRealName()+" ;"
						+ "isAdult : "+extraInfo.getIsAdult()+" ;"
						+ "playerId : "+extraInfo.getPlayerId()+" ;"
						+ "}";
				Logs.i("msg", "getPlayerInfoExtra extraInfo == "+extraInfoData);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				String result = "getPlayerInfoExtra onFailure, status: ";
				if (e instanceof ApiException) {
					result = result + ((ApiException)e).getStatusCode();
				}
				Logs.i("msg", "getPlayerInfoExtra, onFailure, result == "+result);
				if(Brasaria_Statics.mSpreadsCallBack != null){
					Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(10002, "");
				}
			}
		});
	}
	
	public static Handler mHandler_getextra = new Handler();
	/**
	 * Shows the tip on the UI thread and schedules its dismissal 5000 ms later on
	 * mHandler_getextra; the shared field holds only the most recent tip.
	 */
	static void showLimitTip(final String limit_desc) {
		Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBrasaria_Tip_For_Limit = new Brasaria_Tip(
						Brasaria_Entry_Model.mActivity,
						limit_desc, 0);
				mBrasaria_Tip_For_Limit.show();
				mHandler_getextra.postDelayed(
					new Runnable() {
						@Override
						public void run() {	
							Logs.i("msg", "mBrasaria_Tip_For_Limit.dismiss();");
							mBrasaria_Tip_For_Limit.dismiss();
						}
				 }, 5000);
			  }
		});
   }
	
	/**
	 * Pay-type list returned from channelInit.
	 */
	private static final String[] mPayType = new String[]{"pchuawei"};
	
}
