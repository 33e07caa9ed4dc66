/*
 * Drives MainActivity's channel under Robolectric. It checks each method's answers, the shared
 * preferences, the DownloadManager requests that get queued, the intents that get started, and the
 * hidden WebView flow of resolvePage. Each test gets a fresh activity started from a share intent,
 * so takeShare has a link to return, and call waits for background and main-thread work before it
 * reads the answer.
 */
package com.rfb.reel_save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import unnamed.MethodCall;
import unnamed.Result;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * An address on a video host that download accepts.
	 */
	private static final String VIDEO = "https://video.xx.fbcdn.net/v/a.mp4";

	private MainActivity activity = Robolectric.buildActivity(MainActivity.class,
			new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look https://fb.watch/abc/")).setup().get();
	/**
	 * The shadowed DownloadManager; the tests inspect its recorded requests and set their
	 * statuses.
	 */
	private DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

	/** Records the one answer a call gets: "success", "CODE: message" or "notImplemented". */
	static final class Answer implements Result {
		/**
		 * Stays null while no answer has arrived, which lets tests detect a pending request.
		 */
		String text;
		Object value;

		public void success(Object value) {
			text = "success";
			this.value = value;
		}

		public void error(String code, String message, Object details) {
			text = code + ": " + message;
		}

		public void notImplemented() {
			text = "notImplemented";
		}
	}

	private Answer call(String method, Object arguments) throws Exception {
		Answer answer = new Answer();
		// A null replyTo is enough, because answers go through the Result.
		activity.channel.onMethodCall(new MethodCall(method, arguments, null), answer);
		// Waits for the single-thread executor to drain, then runs what it posted to the main
		// thread.
		activity.executor.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	private long download(String url) throws Exception {
		Map<String, Object> arguments = Map.of("url", url, "title", "Cat: 1/2", "thumbnail", "https://scontent.xx.fbcdn.net/t.jpg", "duration", 12.5, "quality", "HD");
		// The success value is the DownloadManager id; the shadow numbers ids from 0.
		return (Long) call("download", arguments).value;
	}

	private ShadowDownloadManager.ShadowRequest request(long id) {
		// Looks up the shadow request recorded under id, to read its destination or set its
		// status.
		return shadowOf(shadowOf(manager).getRequest(id));
	}

	@Test
	public void takeShareAnswersTheSharedLinkOnce() throws Exception {
		assertEquals("https://fb.watch/abc/", call("takeShare", null).value);
		Answer second = call("takeShare", null);
		assertEquals("success", second.text);
		// The share is consumed: the second call still succeeds, but with null.
		assertNull(second.value);
	}

	@Test
	public void downloadQueuesTheVideoAndRemembersIt() throws Exception {
		assertEquals(0L, download(VIDEO));
		// The title "Cat: 1/2" becomes "Cat_ 1_2" in the file name, followed by an underscore and
		// digits.
		assertTrue(request(0).getDestination().getPath().matches(".*/Download/Cat_ 1_2_\\d+\\.mp4"));
		assertEquals("Cat: 1/2", request(0).getTitle().toString());
		assertEquals(1L, download(VIDEO));
		// Both ids are kept as strings in the downloads set, and each id also has its own metadata
		// JSON.
		assertEquals(new HashSet<>(Arrays.asList("0", "1")), activity.prefs().getStringSet("downloads", null));
		JSONObject metadata = new JSONObject(activity.prefs().getString("metadata_1", null));
		assertEquals("HD", metadata.getString("quality"));
		assertEquals(12.5, metadata.getDouble("duration"), 0);
		// Plain http, a facebook.com host and an unrelated host are all refused with the same
		// message.
		for (String url : new String[] {"http://video.xx.fbcdn.net/a.mp4", "https://facebook.com/a.mp4", "https://example.com/a.mp4"}) {
			Map<String, Object> arguments = Map.of("url", url);
			assertEquals("DOWNLOAD_FAILED: Invalid video URL", call("download", arguments).text);
		}
	}

	@Test
	public void listDownloadsAnswersStatusNewestFirst() throws Exception {
		// With nothing queued, the answer is an empty list.
		assertEquals(List.of(), call("listDownloads", null).value);
		download(VIDEO);
		download(VIDEO);
		request(0).setStatus(DownloadManager.STATUS_FAILED);
		request(1).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		request(1).setBytesSoFar(5);
		request(1).setTotalSize(5);
		List<Map<String, Object>> entries = (List<Map<String, Object>>) call("listDownloads", null).value;
		assertEquals(2, entries.size());
		// Newest comes first, so id 1 precedes id 0; its status and total come from the shadow
		// request, and its thumbnail from the download call.
		assertEquals(1L, entries.get(0).get("id"));
		assertEquals("Complete", entries.get(0).get("status"));
		assertEquals(5L, entries.get(0).get("total"));
		assertEquals("https://scontent.xx.fbcdn.net/t.jpg", entries.get(0).get("thumbnail"));
		assertEquals("Failed", entries.get(1).get("status"));
		// A failed entry carries a retry hint with the reason code, which is 0 here.
		assertEquals("Download failed (code 0). Find the video again and retry.", entries.get(1).get("reason"));
		// Pins the key order of every entry, not just the set of keys.
		assertEquals(Arrays.asList("id", "thumbnail", "thumbnailPath", "duration", "quality", "filename", "reason", "title", "bytes", "total", "status"),
				List.copyOf(entries.get(1).keySet()));
	}

	@Test
	public void getVideoUriAndOpenDownloadWaitForTheFile() throws Exception {
		download(VIDEO);
		// Before the download succeeds, both calls fail, each with its own code.
		assertTrue(call("getVideoUri", 0).text.startsWith("PREVIEW_FAILED: "));
		assertTrue(call("openDownload", 0).text.startsWith("OPEN_FAILED: "));
		request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A finished download resolves to its content URI.
		assertEquals("content://downloads/all_downloads/0", call("getVideoUri", 0).value);
		assertEquals("success", call("openDownload", 0).text);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		// The viewer gets read permission on that URI.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	@Test
	public void shareLinkSharesOnlyFacebookLinks() throws Exception {
		// A link on a facebook.com subdomain is accepted and shared through a chooser.
		assertEquals("success", call("shareLink", "https://www.facebook.com/watch?v=1").text);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the real SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://www.facebook.com/watch?v=1", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("SHARE_FAILED: Use a Facebook link.", call("shareLink", "https://notfacebook.com/x").text);
		// An unknown method name gets notImplemented.
		assertEquals("notImplemented", call("deleteAll", null).text);
	}

	@Test
	public void getThumbnailWritesAJpegOfAFinishedDownload() throws Exception {
		download(VIDEO);
		// There is no file yet, so the thumbnail fails.
		assertTrue(call("getThumbnail", 0).text.startsWith("THUMBNAIL_FAILED: "));
		request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Registers a 4x4 bitmap at time 1 for the download's file URI, so the retriever has a
		// frame to return.
		ShadowMediaMetadataRetriever.addFrame(activity, manager.getUriForDownloadedFile(0), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		String path = (String) call("getThumbnail", 0).value;
		byte[] jpeg = Files.readAllBytes(Paths.get(path));
		// FF D8 is the start marker that every JPEG begins with.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		List<Map<String, Object>> entries = (List<Map<String, Object>>) call("listDownloads", null).value;
		// Once the cached thumbnail exists, listDownloads reports its path.
		assertEquals(path, entries.get(0).get("thumbnailPath"));
	}

	private WebView resolve(Answer answer, String url) {
		activity.channel.onMethodCall(new MethodCall("resolvePage", url, null), answer);
		// resolvePage must set activity.loader before it returns, or this lookup fails.
		return activity.loader.webView;
	}

	private void page(WebView webView, String html) throws Exception {
		// Plays a finished load; the client then evaluates its script, and the shadow keeps the
		// callback.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.facebook.com/watch?v=1");
		JSONObject page = new JSONObject().put("title", "Cat").put("thumbnail", "https://scontent.xx.fbcdn.net/t.jpg").put("html", html);
		// Delivers the page as the JSON string that evaluateJavascript would return.
		shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(page.toString());
	}

	@Test
	public void resolvePageAnswersThePageVideosOnce() throws Exception {
		Answer answer = new Answer();
		WebView webView = resolve(answer, "https://www.facebook.com/watch?v=1");
		// The HTML escapes slashes and one ampersand, so the two playable_url values become the
		// same address after unescaping.
		page(webView, "{\"playable_url\":\"https:\\/\\/video.xx.fbcdn.net\\/sd.mp4?a=1\\u0026b=2\",\"browser_native_hd_url\":\"https:\\/\\/video.xx.fbcdn.net\\/hd.mp4\","
				+ "\"playable_duration_in_ms\":12500,\"playable_url\":\"https:\\/\\/video.xx.fbcdn.net\\/sd.mp4?a=1&b=2\"}");
		// HD is listed before SD, the repeated SD address appears only once, and 12500 ms becomes
		// 12.5.
		assertEquals(Map.of("title", "Cat", "thumbnail", "https://scontent.xx.fbcdn.net/t.jpg", "duration", 12.5,
				"videos", List.of(Map.of("quality", "HD", "url", "https://video.xx.fbcdn.net/hd.mp4"),
						Map.of("quality", "SD", "url", "https://video.xx.fbcdn.net/sd.mp4?a=1&b=2"))), answer.value);
		assertTrue(shadowOf(webView).wasDestroyCalled());
		// Ending the request destroys the WebView and clears loader.
		assertNull(activity.loader);
	}

	@Test
	public void resolvePageEndsByTimeoutCancelOrRule() throws Exception {
		Answer first = new Answer();
		page(resolve(first, "https://fb.watch/abc/"), "<p>no video</p>");
		// A page with no video leaves the request open.
		assertNull(first.text);
		Answer second = new Answer();
		WebView live = resolve(second, "https://www.facebook.com/watch?v=2");
		// Starting a second request cancels the first.
		assertEquals("PAGE_FAILED: Cancelled by a newer request.", first.text);
		assertEquals(live, activity.loader.webView);
		// Advancing the clock 35 seconds lets the second request's timeout fire.
		ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
		assertEquals("PAGE_FAILED: No video found on this page.", second.text);
		assertTrue(shadowOf(live).wasDestroyCalled());
		// A non-Facebook link is rejected at once.
		assertEquals("PAGE_FAILED: Use a Facebook video link.", call("resolvePage", "https://example.com/v").text);
		Answer third = new Answer();
		WebView failing = resolve(third, "https://www.facebook.com/watch?v=3");
		// The subresource error is ignored; only the main-frame error that follows answers, and it
		// answers with its description.
		for (boolean mainFrame : new boolean[] {false, true}) {
			shadowOf(failing).getWebViewClient().onReceivedError(failing, new WebResourceRequest() {
				public Uri getUrl() {
					return Uri.parse("https://www.facebook.com/watch?v=3");
				}

				public boolean isForMainFrame() {
					return mainFrame;
				}

				public boolean isRedirect() {
					return false;
				}

				public boolean hasGesture() {
					return false;
				}

				public String getMethod() {
					return "GET";
				}

				public Map<String, String> getRequestHeaders() {
					return Map.of();
				}
			}, new WebResourceError() {
				public int getErrorCode() {
					return -2;
				}

				public CharSequence getDescription() {
					return mainFrame ? "net::ERR_NAME_NOT_RESOLVED" : "image failed";
				}
			});
		}
		assertEquals("PAGE_FAILED: net::ERR_NAME_NOT_RESOLVED", third.text);
	}
}
