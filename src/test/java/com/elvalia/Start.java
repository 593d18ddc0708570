package com.elvalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the IAPInterface calls of a file (-Dcalls=FILE; one a line: the method, then its
 * arguments, a "quoted" one may hold spaces), as Unity's scripts make them, and prints every
 * message sent to Unity, the game's own log and each call's return value. A screen that the game opens for a result
 * is answered as a host without a user would: with the screen's own Intent.
 */
public class Start extends UnityHost {
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private int printed;

	@Test
	public void run() throws Exception {
		print();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.trim().startsWith("#"))
				continue;
			List<String> words = new ArrayList<String>();
			Matcher m = TOKEN.matcher(line);
			while (m.find())
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			System.out.println("> " + line.trim());
			Object result = call(words.get(0), words.subList(1, words.size()));
			settle();
			ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
			if (screen != null) {
				shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent(screen.intent));
				settle();
			}
			print();
			if (result != null)
				System.out.println("  returned " + result);
		}
	}

	private Object call(String name, List<String> args) throws Exception {
		for (Method method : IAPInterface.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.size())
				continue;
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String a = args.get(i);
				values[i] = types[i] == int.class ? Integer.valueOf(a)
						: types[i] == double.class ? Double.valueOf(a)
						: types[i] == boolean.class ? Boolean.valueOf(a) : a;
			}
			return method.invoke(game, values);
		}
		throw new IllegalArgumentException("IAPInterface has no " + name + " with " + args.size() + " arguments");
	}

	/** Prints what Unity got and what the game logged (its listener's init success among it). */
	private void print() {
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		for (; printed < all.size(); printed++) {
			ShadowLog.LogItem item = all.get(printed);
			if (item.tag.equals("Unity") || item.tag.equals(IAPInterface.TAG))
				System.out.println("  " + item.tag + " " + item.msg);
		}
	}
}
