/*
 * Bridges a Unity game, running as the Unity player activity, to the Brasaria payment, ads,
 * ranking and logging SDK and to UMGameAgent/MobclickAgent analytics. Unity calls the public
 * methods, which hand work to Brasaria_Entry, Brasaria_RankList or Brasaria_Base_AD, often posted
 * to the UI thread. Results come back through callbacks that forward strings to Unity objects with
 * UnityPlayer.UnitySendMessage, mostly to "UMCUnityPlayerReceiver". onCreate must run first: it
 * sets mContext, which getMobileType and many other methods read. It then calls init, which
 * registers the pay listener, the ad listener and the spreads callback. The videoType field is
 * shared between the ad show methods and the ad listener, and the later lifecycle callbacks are
 * relayed to the SDK entry points.
 */
package com.elvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.channels.ad.Brasaria_Base_AD;
import brasaria.android.channels.ad.Brasaria_Base_AD_CallBackListener;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_GetOrderInfo;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.Brasaria_illegalWordsCheck;
import brasaria.android.ranklist.Brasaria_RankList;
import brasaria.android.ranklist.Brasaria_RankList_CallBack;
import brasaria.android.uitls.Notch.Brasaria_HasNotchInScreen;

public class IAPInterface extends com.unity3d.player.UnityPlayerActivity{
	public static final String TAG = "HSE";

	/**
	 * Single ranking board id, passed to every Brasaria_RankList call in this class:
	 * selectRankList, editPhone, submitRankScore and selectRankTopNN.
	 */
	public static final String rankListId = "5"; // TODO 请换成自己的排行榜
	/**
	 * Carrier code from getMobileType: 1, 2 or 3 for recognised SIM operator codes, 0 for an
	 * unknown operator or no SIM. It holds 1 until onCreate overwrites it, and is static so it can
	 * be read without an instance.
	 */
	public static int mobileType = 1;

	private Context mContext;
	/**
	 * Created in init and passed to both Brasaria_Init and Brasaria_Pay_Console, so init and
	 * payments share one listener object.
	 */
	private BrasariaIAPListener mListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Ad kind last requested: -1 before any request, 1 after showInsertAD, 2 after showVideoAD.
	 * The ad listener in init reads it to decide whether an ad event is forwarded, so only video
	 * ads produce ShowVideoADCallback messages.
	 */
	private int videoType = -1;

	public UMCNative umcnative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		umcnative = UMCNative.init(this);
		// Assigned before getMobileType, which reads mContext to fetch the TelephonyManager;
		// calling it earlier would dereference a null field.
		mContext = this;
		mobileType = getMobileType();
		init();
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(mContext);
		// 统计场景类型设为游戏
		MobclickAgent.setScenarioType(mContext,
				MobclickAgent.EScenarioType.E_UM_GAME);
	}

	/**
	 * Turns off SDK logs, creates the listener, initialises the SDK, registers the ad listener and
	 * last the spreads callback. For video ads (videoType 2) the ad listener sends
	 * ShowVideoADCallback codes: "0" shown, "1" preparation failed, "2" video closed, "3" window
	 * closed. Click events and all interstitial events (videoType 1) are only logged.
	 */
	public void init() {
		Brasaria_Entry.getInstance(this).SetLogs(false);
		mListener = new BrasariaIAPListener(this);
		Brasaria_Entry.getInstance(this).Brasaria_Init("2", "1.0", "1.0",
				mListener);

		Brasaria_Base_AD.initAD(this,new Brasaria_Base_AD_CallBackListener(){  
			
			/*BrasaRia SDK回调通过SendMessage传给Unity*/
            public void Show(){
                Log.i(TAG, "广告已显示..." + videoType);
                if(videoType == 2)
                {
                	UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", "ShowVideoADCallback", "0");
                }
            }
            public void PreparedFailed(){
            	Log.i(TAG, "广告已准备失败..." + videoType);
                if(videoType == 2)
                {
                	UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", "ShowVideoADCallback", "1");
                }
            }
            public void Closed(){
            	Log.i(TAG, "广告窗口已关闭..." + videoType);
            	if(videoType == 2)
                {
                	UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", "ShowVideoADCallback", "3");
                }
            	else if(videoType == 1)
                {
            		//插屏广告
                }
            }  
            public void Clicked(){
            	Log.i(TAG, "广告已被点击..." + videoType);
            	if(videoType == 2)
                {
                }
            	else if(videoType == 1)
                {
            		//插屏广告
                }
            }  
                      
            /*视频广告关闭回调*/ 
            public void VideoClosed(){
            	Log.i(TAG, "VideoClosed..." + videoType);
            	if(videoType == 2)
                {
                	UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", "ShowVideoADCallback", "2");
                }
            } 
			
		});

		setSpreads();

	}

	/**
	 * Command sent by spreadsInquire through Brasaria_Channel_Spreads. It starts as "ReissueOrder"
	 * and is reset to that value whenever spreadsInquire gets a null or empty type.
	 */
	public String SpreadsInquireStr = "ReissueOrder";

	/**
	 * Maps the SIM operator code: "46000", "46002" and "46007" give 1; "46001" and "46006" give 2;
	 * "46003" and "46005" give 3. Any other non-empty code gives 0, and so does an empty code. For
	 * example, "46006" returns 2. The result is also stored in the static mobileType.
	 */
	public int getMobileType() {
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		int mobileType = 0;
		if (operator.length() > 0) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				// 中国移动
				mobileType = 1;
				Log.d(TAG, "中国移动");
			} else if (operator.equals("46001") || operator.equals("46006")) {
				// 中国联通
				mobileType = 2;
				Log.d(TAG, "中国联通");
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// 中国电信
				mobileType = 3;
				Log.d(TAG, "中国电信");
			} else {
				mobileType = 0;
				Log.d(TAG, "中国未知");
			}

		} else {
			mobileType = 0;
			Log.d(TAG, "未找到sim卡");
		}
		IAPInterface.mobileType = mobileType;
		return mobileType;
	}

	/**
	 * 防沉迷登陆
	 */
	public void kidsPolicyLogin() {
		// Only issues the "login" command and returns nothing. The spreads callback registered in
		// setSpreads hands flag 10002 to onKidsPolicyLoginCallback, which forwards the result to
		// Unity.
		Brasaria_Entry.getInstance(this)
				.Brasaria_Channel_Spreads("login");

	}

	public void onKidsPolicyLoginCallback(String... arg) {
		// Forwards only the first argument; an empty argument array would throw here.
		Log.d(TAG, "onKidsPolicyLoginCallback : " + arg[0]);
		UnityPlayer.UnitySendMessage("KidsPolicyGameObject", "onLoginCallback", arg[0]);
	}

	/**
	 * 获取防沉迷实名信息
	 */
	public void kidsPolicyGetIdCardInfo() {
		// Only issues the command; the spreads callback hands flag 10001 to
		// onKidsPolicyGetIdCardInfoCallback.
		Brasaria_Entry.getInstance(this).Brasaria_Channel_Spreads(
				"GetIdCardInfo");
	}

	public void onKidsPolicyGetIdCardInfoCallback(String... arg) {
        
		// Needs at least three arguments. They are joined with ";", so Unity receives text such as
		// "a;b;c" and must split it on the same separator.
		String params = arg[0] + ";" + arg[1] + ";" + arg[2];
		Log.d(TAG, "onKidsPolicyGetIdCardInfoCallback : " + params);
		//params字串，用";"隔开
		UnityPlayer.UnitySendMessage("KidsPolicyGameObject", "onFetchInfoCallback", params);
	}

	/************************
	 * 获取渠道名
	 ******************************************/
	public String Android_getChannelName() {
		// Channel name as reported by Brasaria_Entry; getChannelName instead reads the
		// "channelName" config value from Brasaria_Statics.
		return Brasaria_Entry.getInstance(this).getChannelName();
	}

	/**
	 * 管家入口回调
	 */
	 private void setSpreads() {

		// Registers, on the UI thread, the one spreads callback, which dispatches by flag. Flag
		// 10000 carries a JSON array in args[0], sent on as SpreadsInquireCallback. Flag 10001
		// goes to onKidsPolicyGetIdCardInfoCallback, flag 10002 goes to onKidsPolicyLoginCallback,
		// and any other flag is ignored.
		Log.e(TAG, "SetSpreads start");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Brasaria_Entry.getInstance(IAPInterface.this)
							.Brasaria_SetSpreadsCallBack(
									new Brasaria_SpreadsCallBack() {
										@Override
										public void Brasaria_Spreads(int flag,
												String... args) {
											JSONArray spreadsInquireJo = null;

											switch (flag) {
											case 10000:
												Log.i(TAG,"arg[0] == "+ (args[0] == null ? "" : args[0]));

												// A null, empty or non-array payload sends nothing,
												// so Unity gets no SpreadsInquireCallback in that
												// case.
												if (args[0] != null&& !args[0].equals("")) {
													try {
														// Parsing and then re-serialising gives compact JSON
														// text, so extra whitespace in the SDK's text is
														// dropped.
														spreadsInquireJo = new JSONArray(args[0]);
														String json = spreadsInquireJo.toString();
														Log.e(TAG,"SetSpreadsCallBack_Handle sucess >>> " + json);
														UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver","SpreadsInquireCallback",json);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
												break;
												case 10001:
													IAPInterface.this.onKidsPolicyGetIdCardInfoCallback(args);
													break;
											case 10002:
												IAPInterface.this.onKidsPolicyLoginCallback(args);
												break;
											default:
												break;
											}

										}
									});
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

		Log.e(TAG, "SetSpreads end");
	}

	/**
	 * 向管家报告实际发货状况 // 用于管家补发查询
	 */
	public void reportOrderComplete(final boolean result) {
		Log.d(TAG, "report order complete.");
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The flag is turned into the text "true" or "false" and sent with the
					// "reportOrderComplete" command.
					Brasaria_Entry.getInstance(IAPInterface.this)
							.Brasaria_Channel_Spreads("reportOrderComplete",
									result ? "true" : "false");
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * 管家查询（处理未完成订单或补发）
	 */
	public void spreadsInquire(String Type, boolean isLocalInquire) {
		// With isLocalInquire true, no SDK call is made. Three entries are built, each with an
		// orderId ending in 0, 1 or 2 and prodId "8". They are serialised by Gson and sent
		// straight to SpreadsInquireCallback, the same message the SDK path produces through flag
		// 10000. Otherwise the command is posted to the UI thread.
		Log.e(TAG, "SpreadsInquire start");
		if (Type != null && !Type.equals(""))
			SpreadsInquireStr = Type;
		else
			SpreadsInquireStr = "ReissueOrder";
		try {
			if (isLocalInquire) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < 3; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("orderId", "0012018011016563087700" + i);
					map.put("prodId", "8");
					list.add(map);
				}
				UnityPlayer.UnitySendMessage(
						"UMCUnityPlayerReceiver",
						"SpreadsInquireCallback", new Gson().toJson(list));

			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The Runnable reads SpreadsInquireStr when it runs, not the value
						// captured at call time.
						Log.e(TAG, SpreadsInquireStr);
						Brasaria_Entry.getInstance(IAPInterface.this)
								.Brasaria_Channel_Spreads(
										SpreadsInquireStr);

					}
				});
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		Log.e(TAG, "SpreadsInquire end");
	}

	/************************
	 * 查询订单信息
	 ******************************************/
	public void getOrderInfo(final String startTime, final String endTime) {
		// Passes the time range unchanged. Unity receives the result object as JSON text on
		// success, or the literal "False" on failure, both under GetOrderInfoCallback.
		Log.d(TAG, "startTime : " + startTime + "  endTime : " + endTime);
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Brasaria_Entry.getInstance(IAPInterface.this)
							.Brasaria_GetOrderInfo(startTime, endTime,
									new Brasaria_GetOrderInfo.GetOrderInfoCallback() {
										@Override
										public void complete(
												boolean isSuccess,
												JSONObject jo) {
											if (isSuccess) {
												Log.d(TAG, jo.toString());
												UnityPlayer.UnitySendMessage(
														"UMCUnityPlayerReceiver",
														"GetOrderInfoCallback",
														jo.toString());
											} else {
												UnityPlayer.UnitySendMessage(
														"UMCUnityPlayerReceiver",
														"GetOrderInfoCallback",
														"False");
											}
										}
									});
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	
	/*************************** 排行榜接口 ******************************************/
	// 查询排行榜
	public void selectRankList() {
		// Success and failure are forwarded the same way. A null or empty reply is replaced with a
		// fixed JSON error with status "1", so each SelectRankListCallback message Unity gets is
		// non-empty.
		Log.i(TAG, "Unity_selectRankList");
		Brasaria_RankList
				.getInstance()
				.Brasaria_selectRankList(mContext, rankListId,
						new Brasaria_RankList_CallBack() {
							@Override
							public void Brasaria_Fail(String arg) {
								Log.i("info",
										"Brasaria_selectRankList="
												+ (arg == null ? "" : arg));
								UnityPlayer
										.UnitySendMessage(
												"UMCUnityPlayerReceiver",
												"SelectRankListCallback",
												(arg == null || arg.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}"
														: arg);

							}

							@Override
							public void Brasaria_Success(String arg) {
								Log.i("info",
										"Brasaria_selectRankList="
												+ (arg == null ? "" : arg));
								UnityPlayer
										.UnitySendMessage(
												"UMCUnityPlayerReceiver",
												"SelectRankListCallback",
												(arg == null || arg.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}"
														: arg);
							}
						});
	}

	/**
	 * 敏感词过滤查询
	 * 
	 * @param myWords
	 *            需要进行敏感词过滤的玩家输入字符
	 */
	public void editNickName(final String myWords) {
		// Unity gets one checkWordCallback string whose first character is the status: "0" plus
		// the words when legal, "2" plus the words when illegal, "1" alone when the check fails.
		// For example, "abc" judged legal arrives as "0abc". The words are the ones the callback
		// returns, not myWords.
		Log.i(TAG, "check words illegal begin: "
				+ (myWords == null ? "null" : myWords));
		Brasaria_Entry.getInstance(this).Brasaria_CheckIllegalWords(myWords,
				new Brasaria_illegalWordsCheck.Brasaria_illegalWordsCheckCallBack() {
					@Override
					public void checkSuccess(String words, boolean illegal) {
						Log.i(TAG,
								"check words illegal Brasaria_illegalWordsCheckCallBack checksuccess, word == "
										+ words + ", isIllegalWord == "
										+ illegal);
						UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver",
								"checkWordCallback", (illegal ? "2" : "0")
										+ words);
					}

					@Override
					public void checkFail() {
						Log.i(TAG,
								"check words illegal Brasaria_illegalWordsCheckCallBack checkFail");
						UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver",
								"checkWordCallback", "1");
					}

				});
	}

	// 用户编辑用户手机号接口
	public void editPhone(String phone) {
		Log.i(TAG, "Unity_editPhone");
		// Same pattern as the other ranking calls: either outcome forwards the SDK text to
		// EditPhoneCallback, with a fixed status "1" JSON for null or empty replies.
		Brasaria_RankList.getInstance().Brasaria_editPhone(mContext, rankListId,
				phone, new Brasaria_RankList_CallBack() {
					@Override
					public void Brasaria_Success(String arg0) {
						Log.i("info",
								"Brasaria_editPhone="
										+ (arg0 == null ? "" : arg0));
						UnityPlayer
								.UnitySendMessage(
										"UMCUnityPlayerReceiver",
										"EditPhoneCallback",
										(arg0 == null || arg0.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜用户手机号校验失败\"}"
												: arg0);
					}

					@Override
					public void Brasaria_Fail(String arg0) {
						Log.i("info",
								"Brasaria_editPhone="
										+ (arg0 == null ? "" : arg0));
						UnityPlayer
								.UnitySendMessage(
										"UMCUnityPlayerReceiver",
										"EditPhoneCallback",
										(arg0 == null || arg0.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜用户手机号校验失败\"}"
												: arg0);
					}
				});
	}

	// 提交排行榜分数接口
	public void submitRankScore(String scoreType, String score) {
		Log.i(TAG, "Unity_submitRankScore");
		// Type and score are passed as strings. Both outcomes go to SubmitRankScoreCallback, with
		// the fixed status "1" JSON standing in for null or empty replies.
		Brasaria_RankList.getInstance().Brasaria_submitRankScore(mContext,
				rankListId, scoreType, score,
				new Brasaria_RankList_CallBack() {
					@Override
					public void Brasaria_Success(String arg) {
						Log.i("info",
								"Brasaria_Success="
										+ (arg == null ? "" : arg));
						UnityPlayer
								.UnitySendMessage(
										"UMCUnityPlayerReceiver",
										"SubmitRankScoreCallback",
										(arg == null || arg.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"未知异常错误\"}"
												: arg);
					}

					@Override
					public void Brasaria_Fail(String arg) {
						Log.i("info", "Brasaria_Fail=" + (arg == null ? "" : arg));
						UnityPlayer
								.UnitySendMessage(
										"UMCUnityPlayerReceiver",
										"SubmitRankScoreCallback",
										(arg == null || arg.equals("")) ? "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"未知异常错误\"}"
												: arg);
					}

				});
	}

	// 查询排行榜TopNN接口
	public void selectRankTopNN() {
		Log.i(TAG,"SelectRankTopNNCallback");
		// On success the JSON array is flattened into "0@" followed by one record per entry,
		// "currentUser|nickName|score|rank|modifyTime$", where currentUser is 1 or 0. For example,
		// two entries give "0@1|n1|120|1|t1$0|n2|90|2|t2$". An empty reply, invalid JSON or a
		// missing key in any entry sends the fixed status "1" JSON instead, and the partly built
		// string is discarded.
		Brasaria_RankList.getInstance().Brasaria_selectRankTopNN(mContext,
				rankListId, new Brasaria_RankList_CallBack() {
					@Override
					public void Brasaria_Success(String arg) {
						if (arg != null && !arg.equals("")) {
							Log.i("info", "Brasaria_selectRankTopNN=" + arg);
							try {
								StringBuilder sb = new StringBuilder();
								sb.append("0@");
								JSONArray jsonArray = new JSONArray(arg);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject entry = jsonArray
											.getJSONObject(i);
									Boolean currentUser = entry
											.getBoolean("currentUser");
									String nickName = entry
											.getString("nickName");
									int score = entry.getInt("score");
									int rank = entry.getInt("rank");
									String modifyTime = entry
											.getString("modifyTime");

									sb.append(((currentUser == true ? 1 : 0)
											+ "|" + nickName + "|" + score + "|"
											+ rank + "|" + modifyTime));
									sb.append("$");
								}
								UnityPlayer.UnitySendMessage(
										"UMCUnityPlayerReceiver",
										"SelectRankTopNNCallback", sb.toString());
							} catch (JSONException e) {
								e.printStackTrace();
								UnityPlayer
										.UnitySendMessage("UMCUnityPlayerReceiver",
												"SelectRankTopNNCallback",
												"{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}");
							}
						} else {
							Log.i("info", "Brasaria_selectRankTopNN = null");
							UnityPlayer.UnitySendMessage(
									"UMCUnityPlayerReceiver",
									"SelectRankTopNNCallback",
									"{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}");
						}

					}

					@Override
					public void Brasaria_Fail(String arg) {
						// Failure text is passed through unchanged; only null or empty text is
						// replaced by the fixed error JSON.
						if (arg == null || arg.equals("")) {
							Log.i("info", "Brasaria_selectRankTopNN = null");
							arg = "{\"status\":\"1\",\"reset\":\"ar01\",\"desc\":\"排行榜不存在\"}";
						}
						Log.i("info", "Brasaria_selectRankTopNN=" + arg);
						UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver",
								"SelectRankTopNNCallback", arg);
					}

				});
	}

	
	
	/***************** 刘海屏适配 ******************************************/
	/**
	 * 判断当前手机中设备是否是刘海屏
	 * @return Boolean
	 */
	public boolean hasNotchInScreen(){
		// This and the two size getters below only delegate to Brasaria_HasNotchInScreen and log
		// the value they return.
		boolean hasNotch = Brasaria_HasNotchInScreen.hasNotchInScreen(mContext);
		Log.i(TAG, "hasNotch = "+hasNotch);
		return hasNotch;
	}
	
	/**
	 * 获取刘海屏像素宽度
	 * @return int刘海屏像素宽度
	 */
	public int getNotchPixelSize_width(){
		int width = Brasaria_HasNotchInScreen.getNotchPixelSize_width(mContext);
		Log.i(TAG, "hasNotch_width = "+width);
		return width;
	}
	
	
	/**
	 * 获取刘海屏像素高度
	 * @return int刘海屏像素高度
	 */
	public int getNotchPixelSize_height(){
		int height = Brasaria_HasNotchInScreen.getNotchPixelSize_height(mContext);
		Log.i(TAG, "hasNotch_height = "+height);
		return height;
	} 
	/*********************************************************************/

	/**************** 插屏广告 ******************************************/
	public void showInsertAD(int adType) {
		Log.d(TAG, "Type_Insert AD");
		// Set before the ad is shown, so the listener treats the events that follow as
		// interstitial and sends nothing to Unity.
		videoType = 1;
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Brasaria_Base_AD.showAD(IAPInterface.this, 1);
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**************** 视频广告 ******************************************/
	public void showVideoAD(int adType) {
		Log.d(TAG, "Type_Video AD");
		// Set to 2 before showAD, so the Show, PreparedFailed, Closed and VideoClosed events
		// report to ShowVideoADCallback. Unlike showInsertAD, this call runs on the caller's
		// thread.
		videoType = 2;
		Brasaria_Base_AD.showAD(this, 2);

	}

	/*************************** 支付及赠送码兑换 ******************************************/

	public void doPay(final String payId, final String prodName,
			final String prodDes, final String prodPrice, final String ext,
			final boolean testPurchase) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With testPurchase the SDK is skipped. A random order id from 100000 to
					// 999999 is drawn; Math.random() returning 0.5 gives 550000. Unity receives a
					// JSON object with statusCode 101, that orderID and customizID set to payId
					// under PurchaseSucceededCallback. Otherwise Brasaria_Pay_Console gets fixed
					// "1" arguments and mListener, the listener registered in init.
					if (testPurchase) {
						int oid = (int) (Math.random() * 900000 + 100000);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("statusCode", 101);
						map.put("orderID", String.valueOf(oid));
						map.put("customizID", payId);
						JSONObject jo = new JSONObject(map);
						Log.d(TAG, "pay success -> json = " + jo.toString());
						UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver",
								"PurchaseSucceededCallback", jo.toString());

					} else
						Brasaria_Entry.getInstance(IAPInterface.this)
								.Brasaria_Pay_Console(payId, prodPrice, "1",
										prodName, "1", prodDes, ext,
										mListener);
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	// 接口：礼包兑换
	public void giftExchange(final String playerId, final String giftCode,
			boolean isLocal) {
		try {
			// With isLocal true, Unity at once gets GiftExchangeSucceededCallback carrying
			// playerId. Otherwise the first success string goes to the succeeded message, or the
			// integer failure code, as text, goes to GiftExchangeFailedCallback.
			if (isLocal) {
				UnityPlayer
						.UnitySendMessage("UMCUnityPlayerReceiver",
								"GiftExchangeSucceededCallback", playerId);

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Brasaria_Entry.getInstance(IAPInterface.this)
								.Brasaria_GiftExchange(playerId, giftCode, "",
										new Brasaria_GiftExchangeCallBack() {

											@Override
											public void Brasaria_Fail(int arg0) {
												Log.d(TAG, "f" + arg0);
												UnityPlayer
														.UnitySendMessage(
																"UMCUnityPlayerReceiver",
																"GiftExchangeFailedCallback",
																"" + arg0);
											}

											@Override
											public void Brasaria_Success(
													String arg0, String arg1) {
												Log.d(TAG, "s" + arg0 + "..."
														+ arg1);
												UnityPlayer
														.UnitySendMessage(
																"UMCUnityPlayerReceiver",
																"GiftExchangeSucceededCallback",
																arg0);
											}
										});
					}
				});
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

	}

	/*************************** 获取渠道名 *****************************************/
	public String getChannelName() {
		// Reads the config value directly; Android_getChannelName asks Brasaria_Entry instead.
		return Brasaria_Statics.get_cfg_value("channelName");
	}

	/*************************** 进游戏中心 ******************************************/

	public void goGameCenter() {
		Brasaria_Entry.getInstance(this).Brasaria_GoCenter();
	}

	/*************************** 用户中心接口开关 ******************************************/
	// 返回值：
	// true：UserCenter接口已开启
	// false：UserCenter接口未开启
	public boolean enableMoreGameInterfaces() {
		// Returns true only when the SDK's switch JSON has "UserCenter" equal to "Enabled". Text
		// that fails to parse or lacks that key yields false through the caught JSONException.
		String enable = Brasaria_Entry.getInstance(this)
				.Brasaria_GetEnableInterface();
		Log.d("info", "enable == " + enable);
		boolean mores = false;
		try {
			mores = "Enabled".equals(new JSONObject(enable)
					.getString("UserCenter"));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if (mores) {

			return true;
		}
		return false;
	}
	
	/*************************** 友盟接口  ******************************************/

	public void UMStart(String levelName) {
		// Starts a level in UMGameAgent by name; UMEnd finishes the level with the name it is
		// given.
		UMGameAgent.startLevel(levelName);
	}

	public void UMEnd(String levelName) {
		UMGameAgent.finishLevel(levelName);
	}

	/**
	 * 用户按钮行为统计
	 */
	public void UMEvent(String event, String label, int val) {
		try {
			// label must be JSON object text. Each key is copied with a string value, so
			// {"btn":"start"} becomes the map btn=start, and the event is recorded with val
			// through MobclickAgent.onEventValue. Invalid JSON only logs and records nothing.
			JSONObject params = new JSONObject(label);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> ite = params.keys();
			while (ite.hasNext()) {
				String key = ite.next();
				map.put(key, params.getString(key));
			}
			MobclickAgent.onEventValue(mContext, event, map, val);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	// 用户等级统计
	public void UMUserLevel(int lv){
		UMGameAgent.setPlayerLevel(lv);
	}
	// 用户按钮行为统计
	public void UUMEvent(String event, String label) {
		try {
			// Passes label as plain text without JSON parsing, unlike the UMEvent overloads.
			UMGameAgent.onEvent(mContext, event, label);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 用户按钮行为统计
	 */
	public void UMEvent(String event, String label) {
		try {
			// Same key-by-key conversion as the three-argument overload, but records through
			// UMGameAgent.onEvent with no numeric value.
			JSONObject params = new JSONObject(label);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> ite = params.keys();
			while (ite.hasNext()) {
				String key = ite.next();
				map.put(key, params.getString(key));
			}
			Log.d(TAG, " UMEvent Map Size " + map.size());
			UMGameAgent.onEvent(mContext, event, map);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 道具消耗统计
	 */
	public void UMUse(String itemID, int adt, double amount) {
		UMGameAgent.use(itemID, adt, amount);
	}

	/**
	 * 游戏内支付统计
	 */
	public void UMPay(double cash, double amount) {
		// All three UMPay overloads pass the constant 2 as the last argument; the overload without
		// an amount passes 1.0.
		UMGameAgent.pay(cash, amount, 2);
	}

	public void UMPay(double cash, String itemID, int adt) {
		UMGameAgent.pay(cash, itemID, adt, 1.0, 2);
	}

	public void UMPay(double cash, String itemID, int adt, double amount) {
		UMGameAgent.pay(cash, itemID, adt, amount, 2);
	}

	/**
	 * 道具购买统计
	 */
	public void UMBuy(String itemID, int adt, double amount) {
		UMGameAgent.buy(itemID, adt, amount);
	}

	/**
	 * 用户行为统计
	 */
	public void UMEvent(String event) {
		UMGameAgent.onEvent(mContext, event);
	}

	/*************************** 其他工具 ******************************************/
	/* Open WebSite */
	public void OpenWebsite(String msg) {
		// The text is parsed as a URI and opened with ACTION_VIEW; startActivity throws
		// ActivityNotFoundException if no app handles it.
		Uri uri = Uri.parse(msg);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Log.d(TAG, "OpenWebsite: " + msg);
		startActivity(intent);
	}

	/* 发送日志 */
	public void SendLog(int id, String name, String others) {
		try {
			// A null or empty others skips sending. The map starts with actName and actId, the id
			// as decimal text, then takes every key of the others JSON as a string, so an actName
			// or actId key in others replaces those. For example, id 7, name "shop" and others
			// {"a":"b"} send actName=shop, actId=7, a=b as "1003"/"role-act".
			if (others == null || others.equals("")) {
				Log.e(TAG, "Send game information to ourplam error.");
				return;
			}

			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("actName", name);
			hashMap.put("actId", Integer.toString(id));

			JSONObject jObject = new JSONObject(others);
			Iterator<String> iterator = jObject.keys();
			String key = "";
			String value = "";
			while (iterator.hasNext()) {
				key = iterator.next();
				value = jObject.getString(key);
				hashMap.put(key, value);
			}
			Log.i(TAG, "SendLog hashmap length : " + hashMap.size());
			Brasaria_Entry.getInstance(this).Brasaria_SendGameInfoLog("1003",
					"role-act", hashMap);
		} catch (Exception e) {
			Log.e(TAG,
					"Send game information to ourplam error. error = "
							+ e.getMessage());
		}
	}

	/************************
	 * 货币变化
	 ******************************************/
	public void SendLogMoney(int updatetype, int itemId, int count,
			int remains, String custom) {

		// Role level fields are fixed at 0. itemId 1 becomes item "1" with the first currency
		// name; any other id, including 0 or a negative one, becomes item "2" with the second. The
		// map is sent as "9"/"role-item-update".
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("roleLevel", 0);
		params.put("roleVipLevel", 0);
		params.put("updateType", updatetype);
		if (itemId == 1) {
			params.put("itemId", "1");
			params.put("itemName", "金币");
		} else {
			params.put("itemId", "2");
			params.put("itemName", "钻石");

		}
		params.put("itemCount", count);
		params.put("remains", remains);
		params.put("custom", custom);
		Brasaria_Entry.getInstance(this).Brasaria_SendGameInfoLog("9",
				"role-item-update", params);
	}
	

	/************************
	 * 发送统计
	 ******************************************/
	public void sendGameInfoLog(String event1, String event2, String values) {
		// Unlike SendLog, values keep their JSON types through get, so numbers stay numbers and
		// nested objects arrive as JSONObject. Any failure, including invalid JSON, only logs.
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject jObject = new JSONObject(values);
			Iterator<String> iterator = jObject.keys();
			String key = "";
			Object value = new Object();
			while (iterator.hasNext()) {
				key = iterator.next();
				value = jObject.get(key);
				map.put(key, value);
			}
			Log.d(TAG, "sendGameInfoLog: " + event1 + " " + event2 + " "
					+ map.toString());
			Brasaria_Entry.getInstance(this).Brasaria_SendGameInfoLog(event1,
					event2, map);
		} catch (Exception e) {
			Log.e(TAG, "sendGameInfoLog error: " + e.toString());
		}
	}

	/************************
	 * 保存图片
	 ******************************************/
	public String getPicFileName() {
		// Builds "<external storage>/<yyyyMMddHHmmss>.png" from the current time, so two calls
		// within the same second return the same path. Returns null if anything throws.
		try {
			String str = "";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date date = new Date(System.currentTimeMillis());
			str = simpleDateFormat.format(date);
			Log.d(TAG, "str  " + str);
			return Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ str + ".png";
		} catch (Exception ex) {
			System.out.println("GetImageName() ERROR:" + ex.toString());
			return null;
		}
	}

	public void showInDCIM(String filePath) {
		if (!filePath.equals("")) {
			try {
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + filePath)));

			} catch (Exception ex) {
				System.out.println("UpdateDCIM() ERROR:" + ex.toString());
			}
		}
	}

	/**
	 * Decodes the bytes into a Bitmap and inserts it into the image store with an empty title and
	 * description. The returned URI string is only logged, so the caller gets no result, and
	 * failures only print a stack trace.
	 */
	public void saveToAlbum(byte[] imageBytes) {
		try {
			Log.d(TAG, "saveToAlbum data length " + imageBytes.length);
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			String result = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, "", "");
			Log.d(TAG, "saved " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************
	 * 显示对话框
	 ******************************************/
	public void ShowMessageBoxWithButtons_MI(final String title,
			final String msg, final String button_ok,
			final String button_cancel, final int msg_id) {

		// The dialog is built on the UI thread with setCancelable(false), so one of the two
		// buttons must be pressed. Both buttons share one listener, which sends "<msg_id>:OK" for
		// the positive button and "<msg_id>:CANCEL" otherwise to
		// FGOLNativeReceiver.MessageBoxClick; for example, 5 and OK give "5:OK". A msg_id of -1
		// sends nothing.
		Log.d(TAG, "ShowMessageBoxWithButtons ");
		try {
			System.out.println("ShowMessageBoxWithButtons: " + title + " msg="
					+ msg);
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle(title);
						builder.setMessage(msg);
						DialogInterface.OnClickListener click =
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										if (msg_id != -1)
											UnityPlayer
													.UnitySendMessage(
															"FGOLNativeReceiver",
															"MessageBoxClick",
															""
																	+ msg_id
																	+ (id == DialogInterface.BUTTON_POSITIVE ? ":OK" : ":CANCEL"));

										dialog.cancel();
									}
								};
						builder.setCancelable(false).setPositiveButton(button_ok, click)
								.setNegativeButton(button_cancel, click);

						AlertDialog dialog = builder.create();
						dialog.show();
					} catch (Exception e) {
						System.out
								.println("ShowMessageBoxWithButtons.run: "
										+ e.toString());
					}
				}
			});
		} catch (Exception e) {
			System.out.println("ShowMessageBoxWithButtons: " + e.toString());
		}
	}

	public void showDebugToast(String msg) {
		// Shown directly on the caller's thread, unlike the dialog, which is posted with
		// runOnUiThread.
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	// 背景音乐开关接口
	public boolean enableMusic() {		
		return Brasaria_Entry.getInstance(IAPInterface.this).Brasaria_EnableMusic();
	}

	// 从 /proc/cpuinfo 读取首个 Hardware 行中的硬件名
	public String getDeviceInfo() {
		// Each line is split on whitespace into at most two parts. On the first part starting with
		// "Hardware", the rest is trimmed and its first token dropped, so "Hardware : ABC 123"
		// yields "ABC 123". The method returns "UMC__" plus that name, or just "UMC__" when no
		// such line exists or reading fails.
		String cpuName = "";
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text;
			readLoop:
			while ((text = br.readLine()) != null) {
				String[] array = text.split("\\s+", 2);
				for (int i = 0; i < array.length; i++) {
					if (array[i].startsWith("Hardware")) {
						cpuName = array[i + 1].trim();
						cpuName = cpuName.split("\\s+", 2)[1];
						break readLoop;
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "UMC__" + cpuName;

	}

	/**
	 * 返回格式 ：品牌@型号@设备代号@内存@安卓版本号@分辨率
	 */
	
	public String getDeviceInfoDetails() {
		//Android系统定制商
		String brand = Build.BRAND;
		//手机型号
		String model = Build.MODEL;
		//设备代号
		String device = Build.DEVICE;
		// Stays empty if reading fails. The first meminfo line, e.g. "MemTotal: 3824000 kB",
		// splits into three parts, and the number and unit are joined as "3824000kB".
		String RAM = "";
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr);
			String[] array = br.readLine().trim().split("\\s+", 3);
			RAM = array[1] + array[2];
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//当前的安卓系统版本号   
		String release = Build.VERSION.RELEASE;
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();// 获取屏幕大小
		display.getSize(outSize);
		// The resolution comes from Display.getSize, e.g. "1080*2340", and the fields are joined
		// as brand@model@device@RAM@release@resolution.
		String resolution = outSize.x + "*" + outSize.y;//手机分辨率
		return brand + "@" + model + "@" + device + "@" + RAM + "@" + release
				+ "@" + resolution;
	}
	
	/*
	 * 获取当前游戏版本号
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			// Version name of this package, with "1.0.0" returned if the lookup throws.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.0.0";
	}
	
	
	/*************************** 退出游戏 ******************************************/
	public void QuitGame() {
		// Passes true to Brasaria_ExitGame.
		Brasaria_Entry.getInstance(this).Brasaria_ExitGame(true);
	}

	
	/*************************** 生命周期 ******************************************/
	
	@Override
	protected void onPause() {
		// Each lifecycle override calls super first and then relays the event. onPause and
		// onResume also tell UMGameAgent, for session timing, before the Brasaria calls.
		super.onPause();
		// 统计时长
		UMGameAgent.onPause(mContext);
		Brasaria_Entry.getInstance(this).Brasaria_onPause();
		Brasaria_Base_AD.onPause(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Brasaria_Entry.getInstance(this).Brasaria_onRestart();
		Brasaria_Base_AD.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		UMGameAgent.onResume(mContext);
		Brasaria_Entry.getInstance(this).Brasaria_onResume();
		Brasaria_Base_AD.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Brasaria_Entry.getInstance(this).Brasaria_onStart();
		Brasaria_Base_AD.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Brasaria_Entry.getInstance(this).Brasaria_onStop();
		Brasaria_Base_AD.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Brasaria_Entry.getInstance(this).Brasaria_onDestroy();
		Brasaria_Base_AD.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results go to both Brasaria_Entry and the ad SDK, so either can handle a
		// request code it started.
		Brasaria_Entry.getInstance(this).Brasaria_onActivityResult(requestCode,
				resultCode, data);
		Brasaria_Base_AD.onActivityResultBrasariaPay(this, requestCode, resultCode, data);
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Brasaria_Entry.getInstance(this).Brasaria_onConfigurationChanged(
				newConfig);
		Brasaria_Base_AD.onConfigurationChanged(this, newConfig);
		// Any orientation other than landscape triggers a request for landscape, which holds the
		// activity in landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			Log.e(TAG, "current orientation is LANDSCAPE");
		} else {// 竖屏
			Log.e(TAG, "current orientation not LANDSCAPE");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		int screenWidthDp = newConfig.screenWidthDp;
		int screenHeightDp = newConfig.screenHeightDp;
		
		// The new size is sent in dp; 800 wide and 360 high give
		// {"screenHeightDp":360,"screenWidthDp":800} under OnConfigurationChangedCallback.
		String jsonStr = "{\"screenHeightDp\":" + screenHeightDp + ",\"screenWidthDp\":" + screenWidthDp + "}";
		Log.v(TAG, jsonStr);
		UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", "OnConfigurationChangedCallback", jsonStr);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Relayed only to Brasaria_Entry; the ad SDK does not receive new intents.
		Brasaria_Entry.getInstance(this).Brasaria_onNewIntent(intent);
	}
}
