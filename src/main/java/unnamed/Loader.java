/*
 * Bundles what ends one page request: its shared PageLoad, handler, WebView, frame, activity and
 * Result. Both cancel and Timeout go through fail.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rfb.reel_save.MainActivity;

/** The pieces of one pending resolvePage request; a newer request cancels it. */
public class Loader {
	public final PageLoad load;
	public final Handler uiHandler;
	public final WebView webView;
	public final FrameLayout frame;
	public final MainActivity activity;
	public final Result result;

	public Loader(PageLoad load, Handler uiHandler, WebView webView, FrameLayout frame, MainActivity activity, Result result) {
		this.load = load;
		this.uiHandler = uiHandler;
		this.webView = webView;
		this.frame = frame;
		this.activity = activity;
		this.result = result;
	}

	public void cancel() {
		fail("Cancelled by a newer request.");
	}

	/** Answers PAGE_FAILED unless the request has already ended. */
	public void fail(String message) {
		// end returns true only for the first caller, so a request that is already answered or
		// cancelled gets no second reply.
		if (load.end(uiHandler, webView, frame, activity)) {
			result.error("PAGE_FAILED", message, null);
		}
	}
}
