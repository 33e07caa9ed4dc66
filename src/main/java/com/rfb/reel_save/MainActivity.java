/*
 * Holds the app's screen state: a one-thread executor for background work, the pending page
 * request, and the channel handler built in onCreate. extractShare pulls the first https link out
 * of a shared intent, and isFacebookUrl screens links by scheme and host.
 */
package com.rfb.reel_save;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChannelHandler;
import unnamed.Loader;

/** The app's one screen; the Flutter engine sends its channel calls to channel. */
public class MainActivity extends Activity {
	private static final Pattern LINK = Pattern.compile("https://\\S+");

	/**
	 * One thread runs submitted tasks in order, so waiting on a task submitted later proves that
	 * earlier ones finished.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** The pending resolvePage request, if any. */
	public Loader loader;
	public ChannelHandler channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kind 1 has no case of its own, so only onMethodCall serves it.
		channel = new ChannelHandler(1, this);
	}

	public SharedPreferences prefs() {
		return getSharedPreferences("reel_save", MODE_PRIVATE);
	}

	/** The first https link in the shared text, else in the first clip item's text; null when none. */
	public String extractShare(Intent intent) {
		ClipData clip = intent.getClipData();
		// The extra text is tried first; a missing or empty clip contributes null.
		CharSequence[] texts = {intent.getStringExtra(Intent.EXTRA_TEXT),
				clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText()};
		for (CharSequence text : texts) {
			Matcher link = LINK.matcher(text == null ? "" : text);
			if (link.find()) {
				return link.group();
			}
		}
		return null;
	}

	/** Only https links to facebook.com, a subdomain of it, or fb.watch. */
	public static boolean isFacebookUrl(String url) {
		Uri parsed = Uri.parse(url);
		String host = parsed.getHost() == null ? "" : parsed.getHost();
		return "https".equals(parsed.getScheme())
				&& (host.equals("facebook.com") || host.endsWith(".facebook.com") || host.equals("fb.watch"));
	}
}
