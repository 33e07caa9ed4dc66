/*
 * Replays a file of channel calls against a MainActivity built by Robolectric. Each answer is
 * printed as "method -> success value", "error CODE: message", "notImplemented" or "no answer".
 */
package com.rfb.reel_save;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MethodCall;
import unnamed.Result;

/**
 * Plays the Flutter engine and Dart UI: starts MainActivity (with -Dshare=TEXT as a shared text)
 * and sends each line of -Dcalls=FILE, "method" or "method JSON", to its channel.
 * Run: mvn -q test -Dtest=ChannelExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
	@Test
	public void run() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (System.getProperty("share") != null) {
			// A share replaces the main intent, so takeShare has a link to answer.
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, System.getProperty("share"));
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Splits at the first space only, so the JSON may contain spaces; a blank line leaves
			// an empty method and is skipped.
			String[] parts = line.trim().split(" ", 2);
			if (parts[0].isEmpty()) {
				continue;
			}
			String method = parts[0];
			// A one-element array lets the anonymous Result write the answer.
			String[] answer = {null};
			// replyTo is null, so only the Result carries answers; for example, the line
			// "getThumbnail 0" sends Integer 0.
			activity.channel.onMethodCall(new MethodCall(method, parts.length > 1 ? value(new JSONTokener(parts[1]).nextValue()) : null, null), new Result() {
				public void success(Object value) {
					answer[0] = "success " + value;
				}

				public void error(String code, String message, Object details) {
					answer[0] = "error " + code + ": " + message;
				}

				public void notImplemented() {
					answer[0] = "notImplemented";
				}
			});
			// The first pass runs work that is already posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (answer[0] == null) {
				// The executor has one thread, so this empty task ends only after earlier
				// background work; the idle that follows delivers whatever that work posted.
				activity.executor.submit(() -> { }).get();
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (answer[0] == null) {
				// As a last resort, the clock advances 35 seconds so that a pending page timeout
				// can fire.
				ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
			}
			System.out.println(method + " -> " + (answer[0] == null ? "no answer" : answer[0]));
		}
	}

	/** A JSON object as a Map, JSON null as null, any other value as org.json reads it (Integer, Long, Double, String). */
	private static Object value(Object json) throws Exception {
		if (json instanceof JSONObject) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, value(((JSONObject) json).get(key)));
			}
			return map;
		}
		// JSON arrays are not converted; they pass through as JSONArray.
		return json == JSONObject.NULL ? null : json;
	}
}
