/*
 * Turns a download id into a cached JPEG path. It reuses an existing file; otherwise it asks
 * DownloadManager for the file's URI, pulls a frame with MediaMetadataRetriever and compresses it.
 * Any failure becomes a message that is reported instead of the path.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.rfb.reel_save.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a finished download's first frame as a JPEG in the cache on the background thread, and
 * answers its path, or THUMBNAIL_FAILED, on the main thread.
 */
public final class ThumbnailTask implements Runnable {
	public final MainActivity activity;
	public final long videoId;
	public final Result result;

	public ThumbnailTask(MainActivity activity, long videoId, Result result) {
		this.activity = activity;
		this.videoId = videoId;
		this.result = result;
	}

	@Override
	public void run() {
		// The file is named by download id, so later calls for the same id find it and reuse it.
		File file = new File(activity.getCacheDir(), "video_thumbnail_" + videoId + ".jpg");
		String error = null;
		// An existing thumbnail is answered without reading the video again.
		if (!file.exists()) {
			Uri uri = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(videoId);
			// The URI stays null until the download has a finished file.
			if (uri == null) {
				error = "This video has no file yet.";
			} else {
				try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
					retriever.setDataSource(activity, uri);
					Bitmap frame = retriever.getFrameAtTime();
					if (frame == null) {
						error = "This video has no frame to show.";
					} else {
						try (FileOutputStream out = new FileOutputStream(file)) {
							// Compresses at quality 85 on the 0 to 100 scale.
							frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
						}
					}
				} catch (Exception e) {
					error = e.getMessage();
				}
			}
		}
		// error is reassigned above, so the lambda needs this unchanged copy.
		String message = error;
		// Posting to the main looper keeps the Result callbacks on the main thread.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (message == null) {
				result.success(file.getAbsolutePath());
			} else {
				result.error("THUMBNAIL_FAILED", message, null);
			}
		});
	}
}
