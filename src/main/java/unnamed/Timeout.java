/*
 * Reuses Loader's teardown as a Runnable, so posting it schedules a no-video failure.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rfb.reel_save.MainActivity;

/** Ends a resolvePage request whose pages gave no video address in time. */
public final class Timeout extends Loader implements Runnable {
	public Timeout(PageLoad load, Handler uiHandler, WebView webView, FrameLayout frame, MainActivity activity, Result result) {
		super(load, uiHandler, webView, frame, activity, result);
	}

	@Override
	public void run() {
		// Does nothing if a page, an error or a cancel has already ended the request.
		fail("No video found on this page.");
	}
}
