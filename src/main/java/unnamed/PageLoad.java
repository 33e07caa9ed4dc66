/*
 * Holds the one-way ended flag that makes teardown of a page request happen at most once.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rfb.reel_save.MainActivity;

/**
 * What the page client, timeout and loader of one resolvePage request share, so that whichever
 * ends it first answers and the others then do nothing.
 */
public final class PageLoad {
	/**
	 * The flag is unsynchronized, so every caller that ends the request is expected to run on one
	 * thread.
	 */
	public boolean ended;

	/**
	 * True only the first time: removes the pending timeout, takes the hidden frame out of the
	 * activity, destroys the WebView, and clears activity.loader if it still holds this request.
	 */
	public boolean end(Handler uiHandler, WebView webView, FrameLayout frame, MainActivity activity) {
		if (ended) {
			return false;
		}
		ended = true;
		// A null token clears everything posted to this handler, so the handler must carry nothing
		// but this request's work.
		uiHandler.removeCallbacksAndMessages(null);
		((ViewGroup) frame.getParent()).removeView(frame);
		webView.destroy();
		// A newer request may already own loader; in that case it is left alone.
		if (activity.loader != null && activity.loader.load == this) {
			activity.loader = null;
		}
		return true;
	}
}
