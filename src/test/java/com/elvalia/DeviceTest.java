/*
 * Checks device-facing calls on the game activity: the notch size reported by HwNotchSizeUtil,
 * device details and SIM operator, and saving pictures to the album. It also covers opening a
 * website, the message box whose buttons reach Unity, and the debug toast. Values changed on
 * shared test objects, such as the notch size, are put back in finally.
 */
package com.elvalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.huawei.android.util.HwNotchSizeUtil;

public class DeviceTest extends UnityHost {

	@Test
	public void notchAsThePhoneReportsIt() {
		try {
			HwNotchSizeUtil.setNotch(96, 40);
			assertTrue(game.hasNotchInScreen());
			assertEquals(96, game.getNotchPixelSize_width());
			assertEquals(40, game.getNotchPixelSize_height());
		} finally {
			HwNotchSizeUtil.setNotch(0, 0);
		}
		// A zero width and height means no notch.
		assertFalse(game.hasNotchInScreen());
		assertEquals(0, game.getNotchPixelSize_width() + game.getNotchPixelSize_height());
	}

	@Test
	public void deviceVersionAndOperator() {
		assertTrue(game.getDeviceInfo().startsWith("UMC__"));
		// Six fields joined with @: brand, model, device, memory in kB, Android release and a
		// width*height size; limit -1 keeps trailing empty fields so the count is exact.
		String[] d = game.getDeviceInfoDetails().split("@", -1);
		assertEquals(6, d.length);
		assertEquals(Build.BRAND + "@" + Build.MODEL + "@" + Build.DEVICE, d[0] + "@" + d[1] + "@" + d[2]);
		assertTrue(d[3], d[3].matches("\\d+kB"));
		assertEquals(Build.VERSION.RELEASE, d[4]);
		assertTrue(d[5], d[5].matches("[1-9]\\d*\\*[1-9]\\d*"));
		assertEquals("1.0.3", game.getVersion());
		// With no SIM operator set the type is 0; setting an operator changes it, and the call
		// also stores the result in IAPInterface.mobileType.
		assertEquals(0, game.getMobileType());
		TelephonyManager tm = game.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator("46001");
		assertEquals(2, game.getMobileType());
		shadowOf(tm).setSimOperator("46003");
		assertEquals(3, game.getMobileType());
		assertEquals(3, IAPInterface.mobileType);
	}

	@Test
	public void picturesGoToTheAlbum() {
		String name = game.getPicFileName();
		// The picture name is a .png in external storage, named by 14 digits starting with 20.
		assertTrue(name, name.matches(Environment.getExternalStorageDirectory().getPath() + "/20\\d{12}\\.png"));
		game.showInDCIM(name);
		List<Intent> sent = shadowOf(game).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + name, scan.getDataString());
		// Robolectric's media store numbers a test's first picture 1; the picture is written here
		Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		shadowOf(game.getContentResolver()).registerOutputStream(image, written);
		// saveToAlbum writes the given image bytes to the media store's new entry and logs that
		// entry's uri.
		game.saveToAlbum(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
		assertTrue(written.size() > 0);
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag(IAPInterface.TAG);
		assertEquals("saved " + image, log.get(log.size() - 1).msg);
	}

	@Test
	public void websiteMessageBoxAndToast() {
		game.OpenWebsite("https://example.org/news?id=7");
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/news?id=7", web.getDataString());

		// 42 is the caller's tag; it is echoed back to Unity with OK or CANCEL after the button
		// pressed.
		game.ShowMessageBoxWithButtons_MI("提示", "网络异常", "确定", "取消", 42);
		settle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常", shadowOf(box).getMessage().toString());
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(box.isShowing());
		assertEquals("FGOLNativeReceiver.MessageBoxClick: 42:OK", unity().get(unity().size() - 1));
		game.ShowMessageBoxWithButtons_MI("提示", "网络异常", "确定", "取消", 42);
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("FGOLNativeReceiver.MessageBoxClick: 42:CANCEL", unity().get(unity().size() - 1));

		game.showDebugToast("调试信息");
		assertEquals("调试信息", ShadowToast.getTextOfLatestToast());
	}
}
