/*
 * Catches uncaught Java exceptions, native crash records and ANR records, turns each into a JSON
 * log entry, and sends it either as a plain post to the statistics URL or as a multipart zip
 * upload to the host taken from that URL. init installs the handler as the process default and
 * reads configuration. It then starts a delayed background pass that resends failed posts saved on
 * external storage and scans the crash, ANR and native directories for pending records. Every path
 * shares the singleton's context, URLs, ids and mHost, so init or a Cheack method must fill them
 * first. Uploads run on new threads, and a successful upload deletes its source files.
 */
package brasaria.android.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.c.anr.Brasaria_ANRError;
import brasaria.android.c.anr.Brasaria_ANRWatchDog;
import brasaria.android.c.anr.Brasaria_AnrHandler;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

@SuppressLint("SimpleDateFormat")
public class Brasaria_CrashHandler implements UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	/**
	 * The single instance, created lazily by getInstance; the static send methods reach all state
	 * through it.
	 */
	private static Brasaria_CrashHandler instance;
	private Brasaria_ANRWatchDog AnrWatchDog;
	
	/**
	 * Shared by sender threads; the callback locks on it because SimpleDateFormat keeps mutable
	 * state while formatting.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The handler that was installed before init replaced it; uncaughtException forwards to it so
	 * the platform still ends the process.
	 */
	private UncaughtExceptionHandler mDefaultHandler;
	
	/**
	 * While null, handleException and the static native and ANR senders return without reporting.
	 */
	private Context mContext;
	/**
	 * 0 until configuration is loaded. init, CheackAnr and CheackCrash load only while it is 0 and
	 * then set it to 1, so whichever runs first decides which source the values come from.
	 */
	private int mInitFlag = 0;
	/**
	 * Set after the first reported exception, so later exceptions in the same process go straight
	 * to the default handler; it is cleared only on init's first run.
	 */
	private boolean isSended;
	
	/**
	 * Plain log posts go to mSUrl, and it is also the source of mHost; mAUrl is sent in each
	 * request's account.ucenter object.
	 */
	private String mSUrl;
	private String mAUrl;
	
	private String mCpuABI;
	private String mHost;
	
	/**
	 * Directory roots are static and are assigned only inside init's first-run block.
	 */
	private static String File_Path;
	private static String Anr_Path;
	private static String nativeFile_Path;
	private static final int BUFFER = 1024;
	
	/**
	 * Upload paths appended to mHost, chosen by the code passed to sendUploadfileReuest: 0 crash,
	 * 1 ANR, anything else native.
	 */
	private static String upFile_Path = "/logmonitor/sdk/upload/crash";
	private static String upAnrFile_Path = "/logmonitor/sdk/upload/noresponse";
	private static String upNativeFile_Path = "/logmonitor/sdk/upload/bcrash";
	
	/**
	 * Copied into every log record and, for locale and device group, into the device sdkInfo.
	 */
	public String mServiceId;
	public String mChannelId;
	public String mLocaleId;
	public String mDeviceGroupId;
	
	static {
		// Runs when the class is first initialized; if the library cannot be loaded the class
		// fails to initialize and no handler is installed.
		System.loadLibrary("dumpcrash");
	}
	
	/**
	 * Receives the outcome of sendLogs. On success a resent file is deleted. A failed first send
	 * with a body is written to a new file under the external carshLogFile directory so the next
	 * reSendLogs pass can retry it. A failed resend returns early, so its file stays for the
	 * following pass.
	 */
	private CrashCallBack mCrashCallBack = new CrashCallBack()
	{
		@Override
		public void CallBack(boolean ret, String request, boolean resend, File file) {
			if(ret)
			{
				if(resend && file != null)
				{
					file.delete();
					return;
				}
				return;
			}
			else 
			{
				// A failed resend keeps its existing file, and a null request leaves nothing to
				// save.
				if(resend || request == null)
					return;
			}
			
			try {
				String tempstamp = String.valueOf(System.currentTimeMillis());
				String date;
				// Several sender threads can fail at once, and SimpleDateFormat may not be used
				// from two threads together.
				synchronized (formatter) {
					date = formatter.format(new Date());
				}
				// The millisecond suffix keeps names distinct when two failures fall in the same
				// second.
				String fileName = "crash-" + date + "-" + tempstamp + ".log";
				// With external storage unmounted the failed request is dropped without a log
				// line.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/data/o_our/" + "carshLogFile" + File.separator;
					File dir = new File(path);
					if (!dir.exists())
						dir.mkdirs();
					FileOutputStream fos = new FileOutputStream(path + fileName);
					fos.write(request.getBytes());
					fos.close();
					Log.i(TAG, "CrashFilePath = "+path+fileName);
				}
			} catch (Exception e) {
				Log.e(TAG, "an error occured while writing file...", e);
			}
		}
	};

	private Brasaria_CrashHandler() {
	}

	/**
	 * Synchronized so two threads calling it first cannot build two instances.
	 */
	public static synchronized Brasaria_CrashHandler getInstance() {
		if (instance == null) {
			instance = new Brasaria_CrashHandler();
		}
		return instance;
	}

	/**
	 * The context is replaced on every call, but everything else runs only while mInitFlag is 0.
	 * If a Cheack method ran first, init neither installs the handler nor sets the directory
	 * paths.
	 */
	public void init(Context context) {
		mContext = context;
		if (mInitFlag == 0) {
			isSended = false;
			
			File_Path = Brasaria_Statics.GetSDCardPath() +"/"+ "brasaria_crash" + "/";
			Log.i(TAG, "CrashFilePath == "+File_Path);
			Anr_Path = Brasaria_Statics.GetSDCardPath() + "/DCIM/data/o_our/" + "anrLogFile/";
			nativeFile_Path = Brasaria_Statics.GetSDCardPath() + "/DCIM/data/o_our/" +"nativeLogFile/";
			
			mCpuABI = Brasaria_CrashInfo.getInstance(mContext).GetCpuABI();
			Log.i(TAG, "mCpuABI == "+mCpuABI);
			
			// The previous handler is saved before replacement so uncaughtException can chain to
			// it.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			
			// With an activity in Brasaria_Entry_Model the values come from Brasaria_Statics;
			// otherwise they are read through Brasaria_CrashInfo.
			if(Brasaria_Entry_Model.mActivity != null)
			{
				// 统计
				mSUrl = Brasaria_Statics.get_cfg_value("initStatisticsUrl");
				Log.i(TAG, "mSUrl == " + mSUrl);
	
				// The fixed suffix is appended as is, so a missing initUserUrl yields a URL
				// beginning with "null".
				mAUrl = Brasaria_Statics.get_cfg_value("initUserUrl")
						+ "/uMember/userLoginMgr.do";
				Log.i(TAG, "mAUrl == " + mAUrl);
	
				mServiceId = Brasaria_Statics.get_cfg_value("serviceId");
				
				mChannelId = Brasaria_Statics.get_cfg_value("channelId");
				
				mLocaleId = Brasaria_Statics.get_cfg_value("localeId");
				
				mDeviceGroupId = Brasaria_Statics.get_cfg_value("deviceGroupId");
			}else
			{
				// 统计
				mSUrl = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("initStatisticsUrl");
				Log.i(TAG, "mSUrl == " + mSUrl);
	
				mAUrl = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("initUserUrl")
						+ "/uMember/userLoginMgr.do";
				Log.i(TAG, "mAUrl == " + mAUrl);
				
				mServiceId = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("serviceId");
				
				mChannelId = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("channelId");
				
				mLocaleId = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("localeId");
				
				mDeviceGroupId = Brasaria_CrashInfo.getInstance(mContext).get_cfg_value("deviceGroupId");
			}
			// mHost must be set before the resend thread and any upload use it.
			createHostUrl(mSUrl);
			mInitFlag = 1;
			// The started thread sleeps 60 s before it touches any files.
			reSendLogs();

			Brasaria_AnrHandler.getInstance().doObFileServer(mContext);

			// Flags a main thread that stays unresponsive for 5000 ms. The listener only logs, and
			// ANRs under an attached debugger are ignored.
			AnrWatchDog = new Brasaria_ANRWatchDog(5000);
			AnrWatchDog.setANRListener(new Brasaria_ANRWatchDog.ANRListener() {
				@Override
				public void onAppNotResponding(Brasaria_ANRError error) {
					Log.e(TAG,
							"Detected Application Not Responding!");
				}
			});
			AnrWatchDog.setIgnoreDebugger(true);
			AnrWatchDog.setReportMainThreadOnly().start();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false on every path, so the saved default handler always runs
		// after a report is queued.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Entry point for a native crash. It dumps logcat to native-<millis>.log and saves a .txt JSON
	 * record beside it, so CheackNativelog can retry. It then uploads with code 2 on a new thread
	 * and sleeps 3 s so that thread can run before the caller continues.
	 */
	public static void sendNavtiveCrashLogs(String logMessage, String logDetail) {
		try {
			if (getInstance().mContext == null)
				return;

			String fileName = "";
			
			long logTime = System.currentTimeMillis();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File dir = new File(nativeFile_Path);
				if (!dir.exists())
					dir.mkdirs(); 
				fileName = nativeFile_Path+ "native-"+ logTime + ".log"; 
			}
			getLogcatInfo(fileName);
			// Swaps the last four characters for .txt: native-123.log becomes native-123.txt, the
			// record nativeDataPrase later reads.
			saveLocalNativefile(logMessage,logDetail,fileName.substring(0, fileName.length() - 4)+".txt",fileName);
			
			Log.i(TAG, "sendNavtiveCrashLogs fileName ="+fileName);
			// Type 0 gives code brasaria_AndroidNative with the id "110" wrapper.
			final String logs = getInstance().CreateCrashLogs(logMessage,
					logDetail, "", 0);
			Log.i(TAG, "sendNavtiveCrashLogs logMessage ="+logMessage+", logDetail ="+logDetail);
			final String logFileName = fileName;
			Thread request = new Thread(new Runnable() {
				public void run() {
					getInstance().sendUploadfileReuest(getInstance().createRequestData(logs),
							logFileName, 2);
				}
			});
			
			request.start();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Sends a crash record found by CheackCrash with type 2, uploading with code 0. Code 0 zips
	 * the named file together with its .log companion and, on HTTP 200, deletes that base's .log,
	 * .tmp and .dmp files.
	 */
	public static void sendNavtiveFileCrashLogs(String logMessage,String logCrashFileName, String logCrashTime) {
		
		if (getInstance().mContext == null)
			return ;
		
		// Assumes a four-character extension: /c/a.dmp gives the companion /c/a.log.
		String fileName = logCrashFileName.substring(0, logCrashFileName.length() - 4)+".log";
		File file = new File(fileName);
		if (!file.exists())
		{
			// A missing companion is captured now, so it holds the logcat buffer as it is at send
			// time.
			getLogcatInfo(fileName);
			Log.i(TAG, "sendNavtiveFileCrashLogs create logcatfile = "+fileName);
		}
		final String logs = getInstance().CreateCrashLogs(logMessage,
				logCrashFileName, logCrashTime, 2);
		Log.i(TAG, "sendNavtiveFileCrashLogs filename ="+logCrashFileName+", logCrashTime ="+logCrashTime);
		Thread request = new Thread(new Runnable() {
			public void run() {
				getInstance().sendUploadfileReuest(getInstance().createRequestData(logs),
						logCrashFileName, 0);
			}
		});
		request.start();
		return;
	}
	
	/**
	 * Posts a record with a caller-chosen code. A failed post is saved by mCrashCallBack for the
	 * next resend pass.
	 */
	public void sendDeviceExceptionLogs(String code, String msg,
			String detail) {
		final String logs = createDeviceExceptionLog(code, msg, detail);
		Thread request = new Thread(new Runnable() {
			public void run() {
				sendLogs(logs, mCrashCallBack, false, null);
			}
		});
		request.start();
	}

	/**
	 * Loads configuration if nothing has yet, then parses every .txt record found recursively
	 * under Anr_Path. It relies on init having set the path and does not install the handler.
	 */
	@SuppressLint("DefaultLocale")
	public void CheackAnr(Context context) {
		getInstance().mContext = context;
		Log.i(TAG, " CheackAnr mInitFlag = "+getInstance().mInitFlag);
		if (getInstance().mInitFlag == 0) {
			
			// 统计
			getInstance().mSUrl = Brasaria_CrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
			Log.i(TAG, "CheackAnr mSUrl == " + getInstance().mSUrl);

			getInstance().mAUrl = Brasaria_CrashInfo.getInstance(context).get_cfg_value("initUserUrl")
					+ "/uMember/userLoginMgr.do";
			Log.i(TAG, "CheackAnr mAUrl == " + getInstance().mAUrl);
			
			getInstance().mServiceId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("serviceId");
			
			getInstance().mChannelId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("channelId");
			
			getInstance().mLocaleId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("localeId");
			
			getInstance().mDeviceGroupId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
			
			createHostUrl(getInstance().mSUrl);
			getInstance().mInitFlag = 1;
		}
		
		File file = new File(Anr_Path);
		List<File> list = getInstance().getFiles(file , "txt");
		// getFiles returns null for a missing, unreadable or empty directory.
		if(list != null)
		{
			Log.i(TAG, " CheackAnr file size ="+list.size());
			for(int i=0;i<list.size();i++)
			{
				File anrfile = list.get(i);
				getInstance().AnrDataPrase(anrfile);
			}
		}
		return ;
	}
	
	/**
	 * Same configuration step as CheackAnr, then sends each .tmp record found recursively under
	 * File_Path. Each record is JSON with crashmsg, filename and filetime.
	 */
	public void CheackCrash(Context context) {
		getInstance().mContext = context;
		Log.i(TAG, " CheackCrash mInitFlag = "+getInstance().mInitFlag);
		if (getInstance().mInitFlag == 0) {
			
			// 统计
			getInstance().mSUrl = Brasaria_CrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
			Log.i(TAG, "CheackCrash mSUrl == " + getInstance().mSUrl);

			getInstance().mAUrl = Brasaria_CrashInfo.getInstance(context).get_cfg_value("initUserUrl")
					+ "/uMember/userLoginMgr.do";
			Log.i(TAG, "CheackCrash mAUrl == " + getInstance().mAUrl);
			
			getInstance().mServiceId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("serviceId");
			
			getInstance().mChannelId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("channelId");
			
			getInstance().mLocaleId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("localeId");
			
			getInstance().mDeviceGroupId = Brasaria_CrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
			
			createHostUrl(getInstance().mSUrl);
			getInstance().mInitFlag = 1;
		}
		
		File file = new File(File_Path);
		List<File> list = getInstance().getFiles(file , "tmp");
		if(list != null)
		{
			Log.i(TAG, " CheackCrash file size ="+list.size());
			for(int i=0;i<list.size();i++)
			{
				File crashfile = list.get(i);
				getInstance().CrashDataPrase(crashfile);
			}
		}
		return ;
	}
	
	public String getAnrPath()
	{
		return Anr_Path;
	}
	
	/**
	 * Skips the configuration step, so it relies on init or a Cheack method having loaded it; it
	 * resends each .txt record written by saveLocalNativefile.
	 */
	public void CheackNativelog(Context context) {
		getInstance().mContext = context;
		
		File file = new File(nativeFile_Path);
		List<File> list = getInstance().getFiles(file , "txt");
		
		if(list != null)
		{
			Log.i(TAG, " CheackAnr file size ="+list.size());
			for(int i=0;i<list.size();i++)
			{
				File nativefile = list.get(i);
				getInstance().nativeDataPrase(nativefile);
			}
		}
		return ;
	}

	/**
	 * Reports only the first throwable per process, and only once a context is known. The 3 s
	 * sleep gives the sender thread time to post before the default handler ends the process.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null || isSended) {
			return false;
		}
		if (mContext == null) {
			return false;
		}
		sendCatchInfo(ex);
		isSended = true;
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds one text block from the stack trace of ex and then of each cause in its chain, and
	 * reports it as type 1.
	 */
	private void sendCatchInfo(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String detail = info.toString();
		Log.i(TAG, "-------------------------------------------------");
		Log.i(TAG, detail);
		Log.i(TAG, "-------------------------------------------------");
		sendCrashLogs(ex.getMessage(), detail, 1);
		return;
	}
	
	/**
	 * Sends an ANR record as type 3 through upload code 1. That code compresses anrFilePath +
	 * ".log" alone and, on HTTP 200, deletes the base's .txt and .log files.
	 */
	private void sendNoResponseLogs(String anrMessage,String anrDetail,String anrTime, final String anrFilePath){
		if (getInstance().mContext == null)
			return ;
		
		final String logs = getInstance().CreateCrashLogs(anrMessage,
				anrDetail, anrTime, 3);
		Log.i(TAG, "sendNoResponseLogs anrMessage ="+anrMessage+", anrDetail ="+anrDetail);
		Log.i(TAG, "sendNoResponseLogs anrFilePath ="+anrFilePath);
		Thread request = new Thread(new Runnable() {
			public void run() {
				// Example: anrfile /a/x uploads /a/x.log as /a/x.zip and on success deletes
				// /a/x.txt and /a/x.log.
				getInstance().sendUploadfileReuest(getInstance().createRequestData(logs),
						anrFilePath + ".log", 1);
			}
		});
		request.start();
	}
	
	/**
	 * The resend argument becomes the record type; the only caller passes 1.
	 */
	private void sendCrashLogs(String msg, String detail, int resend) {
		final String logs = CreateCrashLogs(msg, detail, "", resend);
		Thread request = new Thread(new Runnable() {
			public void run() {
				sendLogs(logs, mCrashCallBack, false, null);
			}
		});

		request.start();
	}

	/**
	 * Builds an inner record and wraps it as {id, key, val}, with val holding the record
	 * serialized as a string. It returns an empty string if building throws, for example with no
	 * context, and createRequestData then returns an empty string too.
	 */
	private String CreateCrashLogs(String logMessage, String logDetail, String logtime,
			int type) {
		JSONObject mreq = new JSONObject();
		JSONObject user_data = new JSONObject();
		String user_req = "";
		
		try {
			// A given time replaces "now", except for type 3, where "now" stays in time and the
			// given value goes to noResponseDateTime.
			if (!Brasaria_Statics.IsNull(logtime)) {
				if (type == 3) {
					mreq.put("time", Brasaria_Statics.getTimeDate());
					mreq.put("noResponseDateTime", logtime);
				}else{
					mreq.put("time", logtime);
				}
			} else {
				mreq.put("time", Brasaria_Statics.getTimeDate());
			}
			// When user info is present, user and role fields come from the model; otherwise they
			// are empty strings, so every key is always present.
			if(Brasaria_Entry_Model.getInstance().userInfo != null){
				mreq.put("uid", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
				
				mreq.put("logicDeployNodeCode", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId()));
				mreq.put("roleId", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId()));
				mreq.put("roleName", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName()));
			}else{
				mreq.put("uid", "");
				mreq.put("logicDeployNodeCode", "");
				mreq.put("roleId", "");
				mreq.put("roleName", "");
			}
			mreq.put("triggerService", mServiceId);
			mreq.put("triggerChannel", mChannelId);
			mreq.put("triggerLocale", mLocaleId);
			
			String packageName = "";
			// Types 0 and 2 are native, 1 is Java, 3 is ANR; any other type leaves code unset.
			if (type == 2 || type == 0) {
				mreq.put("code", "brasaria_AndroidNative");
			} else if (type == 1) {
				// A trace naming a class under brasaria.android. counts as an SDK crash; any other
				// trace counts as a game crash.
				if (logDetail != null && logDetail.contains("brasaria.android.")) {
					mreq.put("code", "brasaria_AndroidSDK");
				} else {
					mreq.put("code", "brasaria_AndroidGame");
				}
			} else if(type == 3){
				mreq.put("code", "brasaria_AndroidANR");
			}
			
			mreq.put("message", logMessage);
			mreq.put("detail", logDetail);

			// Type 2 uses id "11002" and key sdk-crash-android, type 3 uses "11004" and
			// sdk-no-response, and every other type uses "110" and sdk-crash.
			if (type == 2) {
				packageName = "sdk-crash-android";
				mreq.put("packageName", mContext.getPackageName());
				mreq.put("cpuabi", mCpuABI);
				user_data.put("id", "11002");
				user_data.put("key", packageName);
			}else if(type == 3){
				packageName = "sdk-no-response";
				mreq.put("packageName", mContext.getPackageName());
				mreq.put("cpuabi", mCpuABI);
				user_data.put("id", "11004");
				user_data.put("key", packageName);
			} else {
				packageName = "sdk-crash";
				mreq.put("packageName", mContext.getPackageName());
				mreq.put("cpuabi", mCpuABI);
				user_data.put("id", "110");
				user_data.put("key", packageName);
			}

			user_data.put("val", mreq.toString());
			user_req = user_data.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user_req;
	}

	/**
	 * Same record layout as CreateCrashLogs, but with the caller's code, the current time and a
	 * wrapper of id "11" and key device-exception.
	 */
	private String createDeviceExceptionLog(String code, String msg,
			String detail){
		JSONObject mreq = new JSONObject();
		JSONObject user_data = new JSONObject();
		String user_req = "";

		// Read outside the try, so a null context throws to the caller instead of yielding an
		// empty string.
		String packageName = mContext.getPackageName();
		
		try {
			mreq.put("time", Brasaria_Statics.getTimeDate());
			if(Brasaria_Entry_Model.getInstance().userInfo != null){
				mreq.put("uid", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
				mreq.put("logicDeployNodeCode", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId()));
				mreq.put("roleId", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId()));
				mreq.put("roleName", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName()));
			}else{
				mreq.put("uid", "");
				mreq.put("logicDeployNodeCode", "");
				mreq.put("roleId", "");
				mreq.put("roleName", "");
			}
			mreq.put("triggerService", mServiceId);
			mreq.put("triggerChannel", mChannelId);
			mreq.put("triggerLocale", mLocaleId);
			mreq.put("code", code);
			mreq.put("message", msg);
			mreq.put("detail", detail);
			mreq.put("packageName", packageName);
			mreq.put("cpuabi", mCpuABI);
			
			user_data.put("id", "11");
			user_data.put("key", "device-exception");
			user_data.put("val", mreq.toString());
			
			user_req = user_data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return user_req;
	}
	
	/**
	 * Parses the wrapped record back into a JSONObject as the only element of logs, then adds
	 * device, account, role, fixed paging fields, the current time and a base64 signKey. Any
	 * exception, including an empty logs string, makes it return an empty string.
	 */
	private String createRequestData(String logs) {
		JSONObject jsonObj = new JSONObject();

		try {
			JSONArray logList = new JSONArray();
			logList.put(new JSONObject(logs));

			JSONObject account = new JSONObject();
			JSONObject role = new JSONObject();

			jsonObj.put("device", getDeviceObject());

			if(Brasaria_Entry_Model.getInstance().userInfo != null){
				account.put("accountName", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserName()));
				account.put("uid", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
				
				role.put("logicDeployNodeCode", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId()));
				role.put("roleId", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId()));
				role.put("roleName", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName()));
			}else{
				account.put("accountName", "");
				account.put("uid", "");
				
				role.put("logicDeployNodeCode", "");
				role.put("roleId", "");
				role.put("roleName", "");
			}
			JSONObject ucenter = new JSONObject();
			ucenter.put("url", mAUrl);

			account.put("ucenter", ucenter);

			jsonObj.put("account", account);
			jsonObj.put("role", role);

			jsonObj.put("specAttr", "");
			jsonObj.put("logs", logList);

			jsonObj.put("pagesize", 20);
			jsonObj.put("period", "300");
			jsonObj.put("time", Brasaria_Statics.getTimeDate());
			jsonObj.put("type", "0");
			jsonObj.put("version", "1.0");
			
			// signKey comes from the JNI keystore when both the activity and its JNI object exist,
			// and from Brasaria_CrashInfo.getSign otherwise.
			if(Brasaria_Entry_Model.mActivity != null){
				if(Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).brasaria_jni != null){
					jsonObj.put("signKey", Brasaria_Statics.base64encode(Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).brasaria_jni.GetKeystore(Brasaria_Entry_Model.mActivity)));
				}else{
					jsonObj.put("signKey", Brasaria_Statics.base64encode(Brasaria_CrashInfo.getInstance(mContext).getSign()));
				}
			}else{
				jsonObj.put("signKey", Brasaria_Statics.base64encode(Brasaria_CrashInfo.getInstance(mContext).getSign()));
			}
			
			return jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(TAG, "createRequestData Exception e = " + e);
			return "";
		}
	}

	/**
	 * Success means the response contains both logConfigs and validLogs; a null or other response
	 * counts as failure. The callback gets the inner record, not the envelope, so a resend
	 * rebuilds the envelope with current user and device data.
	 */
	private void sendLogs(String logs, CrashCallBack call, boolean resend,
			File file) {
		String ret_data = sendHttpRequest(createRequestData(logs));
		boolean ret = true;
		if (ret_data != null
				&& (ret_data.contains("logConfigs") && ret_data
						.contains("validLogs"))) {
			ret = true;
		} else {
			ret = false;
		}
		call.CallBack(ret, logs, resend, file);
	}

	/**
	 * IMEI and MAC come from Brasaria_Statics.mMapPhoneInfo when it is loaded, otherwise from
	 * Brasaria_CrashInfo; the key names are sent exactly as written.
	 */
	private JSONObject getDeviceObject() {
		JSONObject deviceobj = new JSONObject();
		try {
			JSONObject sdkInfo = new JSONObject();
			deviceobj.put("deviceUniqueId", "");
			deviceobj.put("idfa", "");
			if (Brasaria_Statics.mMapPhoneInfo != null) {
				deviceobj.put("imei", emptyIfNull(Brasaria_Statics.mMapPhoneInfo
						.get("p_info_imei")));
				
				deviceobj.put("mac", emptyIfNull(Brasaria_Statics.mMapPhoneInfo
								.get("p_info_mac")));
			} else {
				deviceobj.put("imei", Brasaria_CrashInfo.getInstance(mContext)
						.getPhoneIMEI());
				
				deviceobj.put("mac", Brasaria_CrashInfo.getInstance(mContext)
						.getPhoneMAC());
			}

			JSONObject launchServerobj = new JSONObject();
			launchServerobj.put("url", mSUrl);
			deviceobj.put("lauchServer", launchServerobj);

			deviceobj.put("openuuid", "");

			sdkInfo.put("platform", mDeviceGroupId);
			sdkInfo.put("locale", mLocaleId);

			deviceobj.put("sdkInfo", sdkInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(TAG, "getDeviceObject Exception e = " + e);
		}

		return deviceobj;
	}

	/**
	 * Hand-builds a multipart POST with a jsonStr text part holding mreq and an uploadFile part
	 * holding a zip. The zip is named after filename minus its last four characters. Code 0 zips
	 * filename plus base.log, while other codes compress filename alone. The zip is deleted once
	 * streamed, source files only on HTTP 200. The method always returns an empty string.
	 */
	private String sendUploadfileReuest(String mreq, String filename, int resend) {
		String end = "\r\n";
		int TIMEOUT_MILLIS = 30000;
		String twoHyphens = "--";
		String boundary = "itcast";
		String zipPath = "";
		Log.i(TAG, "sendUploadfileReuest mreq ="+mreq);
		try {
			URL url1;
			if (resend == 0)
				url1 = new URL(mHost + upFile_Path);
			else if(resend == 1)
				url1 = new URL(mHost + upAnrFile_Path);
			else 
				url1 = new URL(mHost + upNativeFile_Path);
			
			
			HttpURLConnection con = (HttpURLConnection) url1.openConnection();
			con.setReadTimeout(TIMEOUT_MILLIS);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data" + ";boundary=" + boundary);

			HashMap<String, String> proper = null;
			// Uses the Brasaria_Statics header set only when both phone info and game info exist.
			if(Brasaria_Statics.mMapPhoneInfo != null && Brasaria_Entry_Model.getInstance().mGameInfo != null)
			{
				proper = Brasaria_Statics.getHeader();
			}
			else
			{
				proper = Brasaria_CrashInfo.getInstance(mContext).getHeader();
			}
			
			if (proper != null && proper.size() > 0) {
				for (String key : proper.keySet()) {
					con.setRequestProperty(key, proper.get(key));
				}
			}

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			StringBuffer sb1 = new StringBuffer();
			sb1 = sb1.append(twoHyphens + boundary);
			String lastEnd = end + twoHyphens + boundary + twoHyphens + end;

			sb1 = sb1.append(end);
			sb1.append("Content-Disposition: form-data; name=\"");
			sb1.append("jsonStr");
			sb1.append("\"");
			sb1.append(end);
			sb1.append(end);

			sb1.append(mreq);

			sb1.append(end);
			sb1.append(twoHyphens + boundary);

			ds.write(sb1.toString().getBytes());

			// Example: /n/native-123.log gives base /n/native-123 and zip /n/native-123.zip.
			String zipfilename = filename.substring(0, filename.length() - 4);
			Log.i(TAG, "sendUploadfileReuest zipfilename ="+zipfilename);
			zipPath = zipfilename+".zip";
 
			File tarfile = new File(zipPath);
			
			if(resend == 0){
				File[] sourceFile = new File[2];
				sourceFile[0] = new File(filename);
				sourceFile[1] = new File(zipfilename+".log");
				Brasaria_ZipUtil.ZipFiles(tarfile, "", sourceFile);
			}else{
				Brasaria_ZipUtil.compress(new File(filename), tarfile);// 1.打包文件到sdcard
			}
			
			if(tarfile.exists() && tarfile.isFile()){
				
				sb1 = new StringBuffer();
				sb1.append(end).append(twoHyphens).append(boundary).append(end);
				// The part's filename is the base path without the .zip extension.
				sb1.append("Content-Disposition: form-data; name=\"uploadFile\"; filename=\""+ zipfilename+"\""+ end);
				sb1.append("Content-Type: application/octet-stream; charset="+"UTF-8"+end);
				sb1.append(end);
				ds.write(sb1.toString().getBytes());
	
				InputStream is = new FileInputStream(tarfile);// 2.设置待上传文件的流
				byte[] bytes = new byte[BUFFER];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					ds.write(bytes, 0, len);
				}
				is.close();
				File delfile = new File(zipPath);
				if (delfile.exists()) {
					delfile.delete();
				}
				
				// The closing boundary ends the body; the zip file is already gone by this point.
				ds.write(lastEnd.getBytes());// 4.写入结束线。这一步是至关重要的,它是分割不同资源的标志
				ds.flush();// 5.将缓存区中的数据全部写出
				ds.close();// 6.关闭输入输出流和网络连接
	
				// Reading the response code sends the request.
				int ret_code = con.getResponseCode();
				Log.i(TAG, "postZipFile code  == " + ret_code);
				if (ret_code == 200) {
					String tmpFileName;
					String dmpFileName;
					// Code 0 deletes base .log, .tmp and .dmp; codes 1 and 2 delete base .txt and
					// .log. Any non-200 code keeps the sources for the next scan.
					if(resend == 0){
						tmpFileName = zipfilename + ".tmp";
						dmpFileName = zipfilename + ".dmp";
						String logFileName = zipfilename + ".log";
						File deltmpfile = new File(logFileName);
						if (deltmpfile.exists()) {
							deltmpfile.delete();
						}
					}else if(resend == 1){
						tmpFileName = zipfilename + ".txt";
						dmpFileName = zipfilename + ".log";
					}else{
						tmpFileName = zipfilename + ".txt";
						dmpFileName = zipfilename + ".log";
					}
					File deltmpfile1 = new File(tmpFileName);
					if (deltmpfile1.exists()) {
						deltmpfile1.delete();
					}
					File deldmpfile1 = new File(dmpFileName);
					if (deldmpfile1.exists()) {
						deldmpfile1.delete();
					}
				}
	
				if (con != null) {
					con.disconnect();
				}
			}else{
				// With no zip the request is abandoned before the closing boundary, and the source
				// files are kept.
				Logs.i(TAG, "sendUploadfileReuest create zipfile error");
				ds.close();
				con.disconnect();
				if (tarfile.exists()) {
					tarfile.delete();
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "sendUploadfileReuest e ="+e);
			e.printStackTrace();
 
			// Any failure removes a leftover zip but keeps the source files.
			File delzipfile = new File(zipPath);
			if (delzipfile.exists()) {
				delzipfile.delete();
			}
		}
		return "";
	}

	/**
	 * Posts the envelope to mSUrl with the same header choice as the upload. It returns null when
	 * the call throws.
	 */
	private String sendHttpRequest(String content) {
		String http_string = null;
		try {
			Log.i(TAG, "sendHttpRequest, req == " + content);
			Brasaria_Go_Http conn = new Brasaria_Go_Http(mContext);
			if (Brasaria_Statics.mMapPhoneInfo != null && Brasaria_Entry_Model.getInstance().mGameInfo != null) {
				http_string = conn.Get_HttpString(mSUrl, content, false, false,
						Brasaria_Statics.getHeader(), 0);
			} else {
				http_string = conn.Get_HttpString(mSUrl, content, false, false,
						Brasaria_CrashInfo.getInstance(mContext).getHeader(), 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "sendHttpRequest, res == " + http_string);
		return http_string;
	}

	/**
	 * After 60 s, and only with storage mounted, resends every file in carshLogFile as UTF-8 text
	 * with resend true, so a success deletes that file; sends are 100 ms apart. It then runs the
	 * crash, ANR and native scans. Any exception ends the pass, and there is no further pass until
	 * init runs in a new process.
	 */
	private void reSendLogs() {
		Thread resend = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(60000);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/DCIM/data/o_our/" + "carshLogFile"
								+ File.separator;
						File dir = new File(path);
						if (!dir.exists())
							dir.mkdirs();

						File[] tempList = dir.listFiles();
						if (tempList != null && tempList.length > 0) {
							for (int i = 0; i < tempList.length; i++) {
								FileInputStream in = new FileInputStream(
										tempList[i]);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								byte[] buffer = new byte[BUFFER];
								int len;
								while ((len = in.read(buffer)) != -1) {
									bos.write(buffer, 0, len);
									buffer = new byte[BUFFER];
								}
								in.close();
								sendLogs(bos.toString("UTF-8"), mCrashCallBack, true,
										tempList[i]);
								Thread.sleep(100);
							}
						}
						// Prefers the activity as context when one exists.
						Context context = Brasaria_Entry_Model.mActivity != null ? Brasaria_Entry_Model.mActivity : mContext;
						getInstance().CheackCrash(context);
						getInstance().CheackAnr(context);
						getInstance().CheackNativelog(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		resend.start();
	}
	
	/**
	 * A missing key throws JSONException, which is only logged, so the .tmp record stays. It is
	 * removed only when the code-0 upload derives the same base. Example: filename /c/a.dmp leads
	 * to deleting /c/a.tmp, /c/a.dmp and /c/a.log.
	 */
	private void CrashDataPrase(File file)
	{
		byte[] buffers = getFileData(file);
		if(buffers!=null){
			try{
				Log.i(TAG, " CrashDataPrase data ="+new String(buffers));
				
				JSONObject jsonobj = new JSONObject(new String(buffers));
				
				sendNavtiveFileCrashLogs(jsonobj.getString("crashmsg"),jsonobj.getString("filename"), jsonobj.getString("filetime"));
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "CrashDataPrase e ="+e);
			}
		}
	}
	/**
	 * Records without anrdetail or noResponseDateTime are deleted without sending. A record that
	 * fails to parse, or lacks anrmessage or anrfile, is deleted in the catch.
	 */
	private void AnrDataPrase(File file)
	{
		if(file == null)
			return;
		byte[] buffers = getFileData(file);
		if(buffers!=null){
			try{
				Log.i(TAG, " AnrDataPrase data ="+new String(buffers));
				
				JSONObject jsonobj = new JSONObject(new String(buffers));
				String anrDetail = "";
				if(jsonobj.has("anrdetail")){
					anrDetail = jsonobj.getString("anrdetail");
				}else{
					if(file.exists()){
						file.delete();
					}
					return;
				}
				
				String noResponseTime = "";
				if(jsonobj.has("noResponseDateTime")){
					noResponseTime = jsonobj.getString("noResponseDateTime");
				}else{
					if(file.exists()){
						file.delete();
					}
					return;
				}
				
				sendNoResponseLogs(jsonobj.getString("anrmessage"), anrDetail,noResponseTime, jsonobj.getString("anrfile"));
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "AnrDataPrase e ="+e);
				if(file.exists()){
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Writes the three native fields as JSON to logfileName, replacing any earlier content, and
	 * only while external storage is mounted.
	 */
	private static void saveLocalNativefile(String logMessage, String logDetail,String logfileName,String logcatfileName){
		try{
			JSONObject jobj = new JSONObject();
			
			jobj.put("nativemessage", logMessage);
			jobj.put("nativedetail", logDetail);
			jobj.put("nativelogcatname", logcatfileName);
			
			String data =jobj.toString();
			
			// save local
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File output_file = new File(logfileName);
				if (!output_file.exists())
					output_file.createNewFile();
				FileOutputStream out = new FileOutputStream(output_file);
				out.write(data.getBytes());
				out.close();
				
				Log.i(TAG, "Native log local FilePath = "+logfileName + ", file len=" + output_file.length());
			}
		}catch (Exception e) {
			Log.e(TAG, "saveLocalNativefile e= " + e);
		}
	}
	
	/**
	 * Resends a saved native record with code 2 against its logcat file. A successful upload
	 * deletes that base's .txt and .log; a parse error only logs and keeps the record.
	 */
	private void nativeDataPrase(File file)
	{
		byte[] buffers = getFileData(file);
		if(buffers!=null){
			try{
				Log.i(TAG, " nativeDataPrase data ="+new String(buffers));
				
				JSONObject jsonobj = new JSONObject(new String(buffers));
				final String logMessage = jsonobj.getString("nativemessage");
				final String logDetail = jsonobj.getString("nativedetail");
				final String nativeLogcatFile = jsonobj.getString("nativelogcatname");
				final String logs = getInstance().CreateCrashLogs(logMessage,
						logDetail, "", 0);
				Log.i(TAG, "nativeDataPrase logMessage ="+logMessage+", logDetail ="+logDetail);
				Thread request = new Thread(new Runnable() {
					public void run() {
						getInstance().sendUploadfileReuest(getInstance().createRequestData(logs),
								nativeLogcatFile, 2);
					}
				});
				request.start();
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "AnrDataPrase e ="+e);
			}
		}
	}
	
	/**
	 * Reads one byte at a time. It returns null for an empty or unreadable file, so every caller
	 * skips it.
	 */
	private byte[] getFileData(File file){
		byte[] buffers = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			FileInputStream fis = new FileInputStream(file);

			int i;
			while ((i = fis.read()) != -1) {
				bos.write(i);
			}
			int size = bos.size();
			if (size > 0) {
				buffers = bos.toByteArray();
			} else {
				buffers = null;
			}
			Log.i(TAG, "getFileData size = " + size);
			bos.close();
			fis.close();
		} catch (Exception e) {
			Log.i(TAG, "GetDataFromSD is err,e == " + e);
			buffers = null;
		}
		return buffers;
	}
	
	/**
	 * Removes any old file, then uses logcat -d to dump the current buffer with timestamps into
	 * logcatfileName; failures are only logged.
	 */
	private static void getLogcatInfo(String logcatfileName){
		try {
			List<String> commandstr = new ArrayList<String>();
			
			commandstr.add("rm -r " + shellQuote(logcatfileName));
			commandstr.add("logcat -d -v time -f " + shellQuote(logcatfileName));
			
			Brasaria_ShellUtils.execCommand(commandstr, false);
		} catch (Exception e) {
			Log.i(TAG, "getLogcatInfo e="+e);
		}
	}
	
	/**
	 * Wraps the value in single quotes and turns each inner quote into '\'' to close, escape and
	 * reopen: it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Recurses into subdirectories and matches the text after the last dot, so a.b.txt matches txt
	 * and a name without a dot is compared whole.
	 */
	private List<File> getFiles(File file , String type){
		List<File> filesList = new ArrayList<File>();
		File[] files = file.listFiles();
		if(files != null && files.length > 0){
			for(File childFile : files){
				if(childFile.isFile()){
					String ext = childFile.getName().substring(childFile.getName().lastIndexOf(".") + 1, childFile.getName().length());
					if(type.equals(ext)){
						filesList.add(childFile);
					}
				}else{
					filesList.addAll(getFiles(childFile , type));
				}
			}
			return filesList;
		}else{
			return null;
		}
	}
	
	/**
	 * ret is the post outcome, request the inner record, resend whether it came from a saved file,
	 * and sourceText that file.
	 */
	public interface CrashCallBack {
		void CallBack(boolean ret, String request, boolean resend,
				File sourceText);
	}

	/**
	 * org.json drops a key whose value is null, so this keeps every key present with an empty
	 * string.
	 */
	private String emptyIfNull(String value) {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}

	@SuppressLint("DefaultLocale")
	private void createHostUrl(String url) {
		if (url != null)
			if (url.toLowerCase().startsWith("http://")) {
				String temp = url.substring("http://".length());
				int index = temp.indexOf("/");
				if (index > 0) {
					temp = temp.substring(0, index);
				}else{
					temp = temp.substring(0, temp.length());
				}
				mHost = "http://" + temp;
			} else if (url.toLowerCase().startsWith("https://")) {
				String temp = url.substring("https://".length());
				int index = temp.indexOf("/");
				if (index > 0) {
					temp = temp.substring(0, index);
				}else{
					temp = temp.substring(0, temp.length());
				}
				mHost = "https://" + temp;
			}
	}
	
}
