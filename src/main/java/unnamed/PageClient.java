/*
 * Runs the page side of one resolvePage request. Each finished load evaluates SCRIPT, and the html
 * in the returned JSON is searched for video address fields. The first load that yields new
 * addresses answers with the title, thumbnail, duration in seconds and an HD-then-SD list. Every
 * exit, whether success or a main-frame error, first goes through the shared PageLoad.end, so only
 * one answer is sent.
 */
package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rfb.reel_save.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the video addresses of each page the hidden WebView finishes, and answers the first that has any. */
public final class PageClient extends WebViewClient implements ValueCallback<String> {
	/** Returns {title, thumbnail, html}: the og:title or else the document title, the og:image or "". */
	public static final String SCRIPT = "(function(){function og(p){var m=document.querySelector('meta[property=\"og:'+p+'\"]');"
			+ "return m?m.content:'';}return {title:og('title')||document.title,thumbnail:og('image'),"
			+ "html:document.documentElement.outerHTML};})()";
	private static final Pattern DURATION = Pattern.compile("\"playable_duration_in_ms\":(\\d+)");
	private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	public final Result result;
	public final PageLoad load;
	public final Seen seen;
	public final Handler uiHandler;
	public final WebView webView;
	public final FrameLayout frame;
	public final MainActivity activity;
	public final String url;

	public PageClient(Result result, PageLoad load, Seen seen, Handler uiHandler, WebView webView, FrameLayout frame, MainActivity activity, String url) {
		this.result = result;
		this.load = load;
		this.seen = seen;
		this.uiHandler = uiHandler;
		this.webView = webView;
		this.frame = frame;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onPageFinished(WebView view, String loaded) {
		// This fires after every finished load, so one request may evaluate the script several
		// times.
		view.evaluateJavascript(SCRIPT, this);
	}

	/** Only a main-frame error ends the request; a failing image or script does not. */
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		if (request.isForMainFrame() && load.end(uiHandler, webView, frame, activity)) {
			result.error("PAGE_FAILED", String.valueOf(error.getDescription()), null);
		}
	}

	/** A page with no video address is left to a later page load or the timeout. */
	@Override
	public void onReceiveValue(String value) {
		JSONObject page;
		try {
			page = new JSONObject(value);
		} catch (JSONException e) {
			// Any value that is not a JSON object is ignored.
			return;
		}
		String html = page.optString("html");
		List videos = new ArrayList();
		// HD goes first, so an address found under both qualities stays under HD, because seen
		// rejects the repeat.
		addVideos(videos, html, "HD", "browser_native_hd_url", "playable_url_quality_hd");
		addVideos(videos, html, "SD", "browser_native_sd_url", "playable_url");
		// Addresses are collected before end is tried, so a request already ended elsewhere sends
		// nothing from here.
		if (videos.isEmpty() || !load.end(uiHandler, webView, frame, activity)) {
			return;
		}
		Matcher duration = DURATION.matcher(html);
		// Duration is milliseconds divided by 1000, so 12500 gives 12.5; a page without the field
		// gives 0.0.
		result.success(Maps.of(new Pair("title", page.optString("title")),
				new Pair("thumbnail", page.optString("thumbnail")),
				new Pair("duration", duration.find() ? Long.parseLong(duration.group(1)) / 1000.0 : 0.0),
				new Pair("videos", videos)));
	}

	/** Adds the not yet seen addresses under key, or under fallback when key has none. */
	private void addVideos(List videos, String html, String quality, String key, String fallback) {
		// The fallback is tried only when the preferred name matched nothing, even if all of its
		// matches were already seen.
		for (String name : new String[] {key, fallback}) {
			// Captures a JSON string value and lets backslash escapes through; name is inserted
			// unquoted, so it must hold no regex metacharacters.
			Matcher found = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(html);
			boolean any = false;
			while (found.find()) {
				any = true;
				String address = unescape(found.group(1));
				// The same address, written once raw and once with an escaped ampersand, collapses
				// to one entry here.
				if (seen.urls.add(address)) {
					videos.add(Maps.of(new Pair("quality", quality), new Pair("url", address)));
				}
			}
			if (any) {
				return;
			}
		}
	}

	/** Undoes the JSON escapes \/ and \\uXXXX. */
	private static String unescape(String text) {
		Matcher escape = ESCAPE.matcher(text.replace("\\/", "/"));
		StringBuffer plain = new StringBuffer();
		while (escape.find()) {
			// quoteReplacement stops a decoded $ or backslash from being read as a group
			// reference.
			escape.appendReplacement(plain, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
		}
		return escape.appendTail(plain).toString();
	}
}
