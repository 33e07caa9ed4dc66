/*
 * Routes one handler object to one of several jobs, chosen by its kind code and by the interface
 * method called: answering Pigeon and key-event channel replies, building rows, updating records
 * and printers, scaling timestamps, and serving the app's method channel. Each instance holds only
 * an immutable kind and target. Every method casts target to the type its job needs, so a handler
 * must be built with the kind and target that match the interface it is used through. The
 * method-channel branch checks links, drives the platform DownloadManager, and keeps download ids
 * and per-download metadata in the activity's preferences so that listDownloads can rebuild the
 * history from them. Page resolution runs in a hidden WebView, and the caller is answered later by
 * helper objects rather than by the call itself.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rfb.reel_save.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single class implements all seven callback interfaces, so one instance type can stand in for
 * any of them. In onReply and applyResult, kind picks the behaviour; in the other methods, the
 * method called decides.
 */
public final class ChannelHandler implements MessageHandler, Listener, Receiver, Callback,
		Consumer, Dispatcher, Reply {
	/**
	 * Picks the branch in onReply and applyResult and is ignored by the other methods; a value
	 * with no case of its own goes to each switch's default branch.
	 */
	public final int kind;
	/**
	 * The object each branch casts and acts on. Its required type depends on kind and on the
	 * method invoked, and a mismatch fails with ClassCastException only when the method runs.
	 */
	public final Object target;

	/**
	 * Always sets kind 6, which in applyResult only null-checks the record; the registrar and the
	 * long argument are not stored.
	 */
	public ChannelHandler(Registrar registrar, Object target, long ignored) {
		this.kind = 6;
		this.target = target;
	}

	/**
	 * Stores the given kind and target; the registrar is not kept.
	 */
	public ChannelHandler(Registrar registrar, Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Fixes kind 5 and keeps only config as the target, so applyResult later copies config.text
	 * into a record's label; the other arguments are not stored.
	 */
	public ChannelHandler(Registrar registrar, Session target, Config config, IOException exception, boolean close) {
		this.kind = 5;
		this.target = config;
	}

	/**
	 * Same as the three-argument form, without a registrar.
	 */
	public ChannelHandler(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onReply(Object reply) {
		// Channel replies arrive as a List. A list with more than one element carries an error as
		// code, message and details, while a list of length one or less counts as success.
		switch (kind) {
			case 0: {
				// Read before the reply is checked, so both failure logs can name the reference
				// that could not be removed.
				long identifier = ((Metadata) target).id;
				// A reply that is not a list means the channel itself could not be reached; this
				// case only logs that and has no sender to notify.
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.", "");
					new ErrorWrapper(pigeonError);
					Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					PigeonError pigeonError = new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2));
					new ErrorWrapper(pigeonError);
					Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
					return;
				}
				return;
			}

			// Expects a JSON object with a boolean handled field. A null reply or unreadable JSON
			// leaves handled false, so the event is reported as unhandled rather than dropped.
			case 18: {
				boolean handled = false;

				if (reply != null) {
					try {
						handled = ((JSONObject) reply).getBoolean("handled");
					} catch (JSONException json) {
						Log.e("KeyEventChannel", "Unable to unpack JSON message: " + json);
					}
				}
				((KeyCallback) ((ChannelHandler) target).target).onKeyHandled(handled);
				return;
			}

			// The pigeon_newInstance cases share one pattern: the outcome is wrapped in a Response
			// and passed to the ReplySender target, with NullHolder.INSTANCE as the successful
			// empty result.
			case 20: {
				// Connection failures are reported with code channel-error and empty details, and
				// the message names the channel.
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				// Example: the reply ["bad", "msg", null] has size 3, so it becomes a PigeonError
				// with those three parts, while the reply [null] is a success.
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 21: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 22: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 23: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 24: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 25: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 27: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			case 28: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}

			// Handles every kind without a case of its own, using the same reply pattern as the
			// cases above.
			default: {
				if (!(reply instanceof List)) {
					PigeonError pigeonError = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance'.", "");
					((ReplySender) target).send(new Response(new ErrorWrapper(pigeonError)));
					return;
				}
				List list = (List) reply;
				if (list.size() > 1) {
					ErrorWrapper errorWrapper = new ErrorWrapper(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)));
					((ReplySender) target).send(new Response(errorWrapper));
					return;
				}
				((ReplySender) target).send(new Response(NullHolder.INSTANCE));
				return;
			}
		}
	}

	/**
	 * Builds one RowCell per column, pairing column i with ids[i] and with the shared start index
	 * and table, so ids must hold at least columns.count entries.
	 */
	@Override
	public RowSet buildRows(int startIndex, RowSource columns, int[] ids) {
		Table table = (Table) this.target;
		RowBuilder builder = RowBuilders.create();
		for (int i = 0; i < columns.count; i++) {
			builder.add(new RowCell(startIndex, columns, i, table, ids[i]));
		}
		return builder.build();
	}

	@Override
	public void updateIndex(long id, Output output) {
		Registry registry = (Registry) this.target;
		// Records output under id in the target registry's lookup.
		registry.lookup.put(id, output);
	}

	/**
	 * Applies the target to the given source according to kind: kinds 3 to 6 treat source as a
	 * Record, and all other kinds treat it as a Printer.
	 */
	@Override
	public void applyResult(Object source) {
		switch (this.kind) {
			case 3:
				((Record) source).owner = (Owner) this.target;
				return;

			// Shifts the record by the offset; for example, a record at (10, 5) with offset (3,
			// -2) ends at (13, 3).
			case 4:
				Offset offset = (Offset) this.target;
				Record record = (Record) source;
				record.x += offset.dx;
				record.y += offset.dy;
				return;

			case 5:
				Config config = (Config) this.target;
				Record labelled = (Record) source;
				labelled.label = config.text;
				return;

			// Only dereferences the record, so a null source throws NullPointerException and
			// nothing else changes.
			case 6:
				((Record) source).getClass();
				return;

			case 8:
				((Printer) source).write((Style) this.target);
				return;

			case 9:
				((Printer) source).writeRow((Tag) this.target);
				return;

			case 10:
				((Printer) source).writeItem((Frame) this.target);
				return;

			// Writes the root of the wrapper's source, not the wrapper itself.
			case 11:
				((Printer) source).write(((Wrapper) this.target).source.root);
				return;

			case 12:
				((Printer) source).writeBlock((Token) this.target);
				return;

			// Any kind not listed, including 7, writes the target as a List.
			default:
				((Printer) source).writeList((List) this.target);
				return;
		}
	}

	/**
	 * Handles a dispose request. The first list element is the instance identifier, which is
	 * released through the bridge's service, and the outcome is answered as a list.
	 */
	@Override
	public void disposeInstance(Object reply, MethodCall call) {
		Bridge manager = (Bridge) this.target;
		// These getClass calls throw NullPointerException on a null reply or a null first element,
		// before any release is attempted.
		reply.getClass();
		Object pigeonInstance = ((List) reply).get(0);
		pigeonInstance.getClass();
		long identifier = ((Long) pigeonInstance).longValue();
		List response;
		try {
			((Service) manager.holder.instance).release(identifier, new ReleaseCallback(manager));
			// Success is a one-element list holding null. Errors are three-element lists, the same
			// shape onReply treats as a failure when the size exceeds one.
			response = Collections.singletonList(null);
		} catch (Throwable throwable) {
			// A PigeonError keeps its own code, message and details; any other throwable is
			// reported by its simple class name, its toString, and its cause with the stack trace.
			if (throwable instanceof PigeonError) {
				PigeonError exception = (PigeonError) throwable;
				response = Arrays.asList(exception.code, exception.message, exception.details);
			} else {
				response = Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable));
			}
		}
		call.reply(response);
	}

	@Override
	public long scaleTimestamp(long nativeTime) {
		Timebase timebase = (Timebase) this.target;
		// Multiplies before dividing to keep precision, then clamps into the frame range. For
		// example, nativeTime 2,500,000 with numerator 30 gives 75, which with frameCount 60 is
		// clamped to 59; a negative product clamps to 0.
		return Longs.clamp(nativeTime * timebase.numerator / 1000000L, 0L, timebase.frameCount - 1L);
	}

	/**
	 * Serves the app's method channel with the activity as target. Each known method answers
	 * through result, and a name that matches no case falls through to notImplemented.
	 */
	@Override
	public void onMethodCall(MethodCall call, Result result) {
		MainActivity activity = (MainActivity) this.target;
		Object arguments = call.arguments;
		String method = call.method;

		// The hash only narrows the choice. The equals check confirms the name, and a hash match
		// with a different name breaks out to notImplemented.
		switch (method.hashCode()) {
			case -1582273415:
				if (!method.equals("shareLink")) {
					break;
				} else {
					try {
						// A null argument throws here and is answered through the catch as
						// SHARE_FAILED.
						arguments.getClass();
						String url = (String) arguments;

						Uri parsed = Uri.parse(url);
						String host = parsed.getHost() == null ? "" : parsed.getHost();

						if (!Objects.equals(parsed.getScheme(), "https") ||
								(!host.equals("facebook.com")
								&& !host.endsWith(".facebook.com")
								&& !host.equals("fb.watch"))) {
							throw new IllegalArgumentException("Use a Facebook link.");
						}

						Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
						activity.startActivity(Intent.createChooser(share, "Share or download video"));
						// Success is reported once the chooser has started, not when the user
						// picks a target.
						result.success(null);
						return;
					} catch (Exception e) {
						result.error("SHARE_FAILED", e.getMessage(), null);
						return;
					}
				}

			case 1320927798:
				if (!method.equals("getThumbnail")) {
					break;
				} else {
					// The id may arrive as any Number and is read as a long. result is passed to
					// the task on the activity's executor, and this branch returns without
					// answering it.
					arguments.getClass();
					long videoId = ((Number) arguments).longValue();
					activity.executor.execute(new ThumbnailTask(activity, videoId, result));
					return;
				}

			case -1065688985:
				if (!method.equals("getVideoUri")) {
					break;
				} else {
					try {
						Object systemService = activity.getSystemService(Context.DOWNLOAD_SERVICE);
						systemService.getClass();

						DownloadManager manager = (DownloadManager) systemService;

						arguments.getClass();
						long downloadId = ((Number) arguments).longValue();
						// getUriForDownloadedFile gives null while the file is not available; that
						// case becomes a PREVIEW_FAILED error asking the user to wait.
						Uri uri = manager.getUriForDownloadedFile(downloadId);

						if (uri == null) {
							throw new IllegalStateException("This video is not available yet. Wait for the download to complete.");
						} else {
							result.success(uri.toString());
							return;
						}
					} catch (Exception e) {
						result.error("PREVIEW_FAILED", e.getMessage(), null);
						return;
					}
				}

			case -378836750:
				if (!method.equals("openDownload")) {
					break;
				} else {
					try {
						// Same lookup as getVideoUri, but the URI is opened in a viewer instead of
						// returned.
						arguments.getClass();
						long downloadId = ((Number) arguments).longValue();

						Object systemService = activity.getSystemService(Context.DOWNLOAD_SERVICE);
						systemService.getClass();

						Uri uri = ((DownloadManager) systemService).getUriForDownloadedFile(downloadId);
						if (uri == null) {
							throw new IllegalStateException("The downloaded file is unavailable.");
						} else {
							// The read grant on the content URI lets the viewer app open the file.
							activity.startActivity(new Intent(Intent.ACTION_VIEW)
									.setDataAndType(uri, "video/mp4")
									.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

							result.success(null);
							return;
						}
					} catch (Exception e) {
						result.error("OPEN_FAILED", e.getMessage(), null);
						return;
					}
				}

			case 550996461:
				if (!method.equals("listDownloads")) {
					break;
				} else {
					// Rows are collected as maps and sent only after the cursor has been fully
					// read and closed.
					List history = new ArrayList();

					try {
						// The stored set holds download ids as strings. An entry for which
						// Text.parseLong gives null is skipped, so it drops out of the history
						// instead of failing the whole call.
						Set<String> stored = activity.prefs().getStringSet("downloads", Collections.emptySet());
						stored.getClass();

						ArrayList ids = new ArrayList();

						for (String value : stored) {
							value.getClass();
							Long id = Text.parseLong(value);
							if (id != null) {
								ids.add(id);
							}
						}

						List found = Sorts.unique(Sorts.sort(ids, Comparator.naturalOrder()));

						// With no stored ids, the DownloadManager is never queried and the history
						// stays empty.
						if (!found.isEmpty()) {
							Object systemService = activity.getSystemService(Context.DOWNLOAD_SERVICE);
							systemService.getClass();

							DownloadManager manager = (DownloadManager) systemService;

							// Copies the boxed ids into the long array that setFilterById takes.
							int size = found.size();
							long[] longs = new long[size];
							int i = 0;
							for (Iterator it = found.iterator(); it.hasNext(); i++) {
								longs[i] = ((Number) it.next()).longValue();
							}

							DownloadManager.Query query = new DownloadManager.Query().setFilterById(longs);

							// Ids the DownloadManager no longer knows, such as removed downloads,
							// return no row and so are absent from the history.
							Cursor cursor = manager.query(query);

							try {
								while (cursor.moveToNext()) {
									int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
									long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));

									SharedPreferences prefs = activity.prefs();
									// Reads the metadata that the download branch saved under
									// metadata_<id>. A missing entry falls back to an empty JSON
									// object, so every opt call below returns its default.
									String json = prefs.getString("metadata_" + id, "{}");
									if (json == null) {
										json = "{}";
									}

									JSONObject metadata = new JSONObject(json);
									int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));

									// The thumbnail path is given only if a cached file for this
									// id exists; otherwise it is an empty string.
									File thumbnail = new File(activity.getCacheDir(), "video_thumbnail_" + id + ".jpg");

									// The stored metadata name wins. Without one, the name is the
									// last segment of the local URI, then the title plus .mp4,
									// then Facebook video.mp4.
									String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
									String fileName = local == null ? null : Uri.parse(local).getLastPathSegment();

									if (fileName == null) {
										fileName = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));

										if (fileName == null) {
											fileName = "Facebook video";
										}

										// The .mp4 suffix is added only on this fallback path; a
										// name taken from the local URI is kept as it is.
										fileName = fileName + ".mp4";
									}

									// Six base fields are built first, and the five appends below
									// grow the array by one each, giving eleven keys per row.
									Pair[] entries = new Pair[] {
											new Pair("id", Long.valueOf(id)),
											new Pair("thumbnail", metadata.optString("thumbnail", "")),
											new Pair("thumbnailPath", thumbnail.exists() ? thumbnail.getAbsolutePath() : ""),
											new Pair("duration", metadata.optDouble("duration", 0.0)),
											new Pair("quality", metadata.optString("quality", "")),
											new Pair("filename", metadata.optString("filename", fileName))
									};

									String errorMsg = "";

									// Only paused and failed downloads get a reason text.
									if (status != DownloadManager.STATUS_PAUSED) {
										// For example, a failed download with reason 403 gets the
										// rejection text, while a failed download with reason 500
										// gets "Download failed (code 500)".
										if (status != DownloadManager.STATUS_FAILED) {
											errorMsg = "";
										} else if (reason == HttpURLConnection.HTTP_UNAUTHORIZED || reason == HttpURLConnection.HTTP_FORBIDDEN
												|| reason == HttpURLConnection.HTTP_GONE) {
											errorMsg = "Facebook rejected or expired this link. Find the video again.";
										} else if (reason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
											errorMsg = "Download storage is unavailable.";
										} else if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
											errorMsg = "Not enough storage space.";
										} else {
											errorMsg = "Download failed (code " + reason + "). Find the video again and retry.";
										}
									} else if (reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
										errorMsg = "Waiting for an internet connection.";
									} else if (reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI) {
										errorMsg = "Waiting for Wi-Fi.";
									} else {
										errorMsg = "Android will retry this transfer.";
									}

									entries = Arrays.copyOf(entries, entries.length + 1);
									entries[entries.length - 1] = new Pair("reason", errorMsg);

									entries = Arrays.copyOf(entries, entries.length + 1);
									// Reads the title column again rather than reusing fileName,
									// so title stays the raw title without .mp4.
									entries[entries.length - 1] = new Pair("title",
											cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)) != null ?
											cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)) : "Facebook video");

									entries = Arrays.copyOf(entries, entries.length + 1);
									// bytes and total come straight from the cursor, so the caller
									// can compute progress; total is -1 while the size is unknown.
									entries[entries.length - 1] = new Pair("bytes",
											Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))));

									entries = Arrays.copyOf(entries, entries.length + 1);
									entries[entries.length - 1] = new Pair("total",
											Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))));

									// Pending and any other status are shown as "Waiting".
									String statusText = "";
									if (status == DownloadManager.STATUS_RUNNING) {
										statusText = "Downloading";
									} else if (status == DownloadManager.STATUS_PAUSED) {
										statusText = "Paused";
									} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
										statusText = "Complete";
									} else if (status == DownloadManager.STATUS_FAILED) {
										statusText = "Failed";
									} else {
										statusText = "Waiting";
									}

									entries = Arrays.copyOf(entries, entries.length + 1);
									entries[entries.length - 1] = new Pair("status", statusText);

									history.add(Maps.of(entries));
								}
							} catch (Throwable failure) {
								// A failure while reading closes the cursor before rethrowing, so
								// it is not left open; a failure from close is attached to the
								// original as suppressed.
								if (cursor != null) {
									try {
										cursor.close();
									} catch (Throwable closeFailure) {
										try {
											failure.addSuppressed(closeFailure);
										} catch (Exception e) {
											result.error("HISTORY_FAILED", e.getMessage(), null);
											return;
										}
									}
								}
								// Rethrown exceptions reach the outer catch and are answered as
								// HISTORY_FAILED.
								throw failure;
							}

							// Normal-path close, reached only after every row has been read.
							cursor.close();
						}

						// The rows are ordered by the Order(0) comparator and passed through
						// Sorts.unique before they are returned.
						found = Sorts.unique(Sorts.sort(history, new Order(0)));
						result.success(found);
						return;
					} catch (Exception e) {
						result.error("HISTORY_FAILED", e.getMessage(), null);
						return;
					}
				}

			case 1427818632:
				if (!method.equals("download")) {
					break;
				} else {
					try {
						// Accepts only an https URL whose host ends in .fbcdn.net or
						// .facebook.com, so a bare facebook.com host fails. A missing url is
						// parsed from the empty string, has no scheme, and is rejected.
						String urlString = (String) call.argument("url");
						Uri uri = Uri.parse(urlString == null ? "" : urlString);

						String host = uri.getHost() == null ? "" : uri.getHost();

						if (!Objects.equals(uri.getScheme(), "https") ||
								(!host.endsWith(".fbcdn.net") && !host.endsWith(".facebook.com"))) {
							throw new IllegalArgumentException("Invalid video URL");
						}

						String title = (String) call.argument("title");
						if (title == null) {
							title = "Facebook video";
						}

						// The title is cut to at most 80 characters, then every character other
						// than a letter, digit, space, underscore or hyphen becomes an underscore.
						// For example, "My clip!" becomes "My clip_" and the file becomes My
						// clip__<millis>.mp4.
						int limit = 80 <= title.length() ? 80 : title.length();
						String safeName = title.substring(0, limit);

						Pattern pattern = Pattern.compile("[^a-zA-Z0-9 _-]");

						String safeTitle = pattern.matcher(safeName).replaceAll("_");

						// Replacement never removes characters, so only an empty or all-whitespace
						// title ends up blank here; that case uses Facebook_video.
						String baseName = safeTitle.isBlank() ? "Facebook_video" : safeTitle;
						long millis = System.currentTimeMillis();
						// The current time in milliseconds gives repeated downloads of the same
						// title different file names.
						String fileName = baseName + "_" + millis + ".mp4";

						// The notification title uses the truncated but unsanitized title, while
						// the saved file uses the sanitized name.
						DownloadManager.Request request = new DownloadManager.Request(uri)
								.setTitle(safeName)
								.setDescription("RFB video download")
								.setMimeType("video/mp4")
								.addRequestHeader("User-Agent", "facebookexternalhit/1.1")
								.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
								.setDestinationInExternalPublicDir(
										Environment.DIRECTORY_DOWNLOADS, fileName);

						Object systemService = activity.getSystemService(Context.DOWNLOAD_SERVICE);
						systemService.getClass();

						DownloadManager manager = (DownloadManager) systemService;
						// This id is the one that the preferences keys, the history and the reply
						// all use.
						long downloadId = manager.enqueue(request);

						// Optional arguments default to empty strings or 0.0, which match the
						// defaults listDownloads reads back.
						JSONObject metadata = new JSONObject()
								.put("filename", fileName)
								.put("thumbnail", call.argument("thumbnail") != null ?
										(String) call.argument("thumbnail") : "")
								.put("duration", call.argument("duration") != null ?
										((Number) call.argument("duration")).doubleValue() : 0.0)
								.put("quality", call.argument("quality") != null ?
										(String) call.argument("quality") : "");

						// Metadata is written under metadata_<id> before the id joins the
						// downloads set.
						activity.prefs().edit().putString("metadata_" + downloadId, metadata.toString()).apply();

						Set existing = activity.prefs().getStringSet("downloads", Collections.emptySet());
						existing.getClass();

						// The set returned by getStringSet must not be modified in place, so it is
						// copied before the new id is added.
						LinkedHashSet updated = new LinkedHashSet(existing);
						updated.add(String.valueOf(downloadId));

						SharedPreferences.Editor editor = activity.prefs().edit();
						// The merged ids are ordered with Order(1) and passed through
						// Sorts.unique, then rebuilt as an empty set, a singleton, or an
						// insertion-ordered LinkedHashSet sized by Maps.capacityFor.
						List sortedUpdated = Sorts.unique(Sorts.sort(updated, new Order(1)));

						Set finalSet;
						int size = sortedUpdated.size();

						if (size != 0) {
							if (size != 1) {
								LinkedHashSet added = new LinkedHashSet(Maps.capacityFor(sortedUpdated.size()));
								Iterator it = sortedUpdated.iterator();
								while (it.hasNext()) {
									added.add(it.next());
								}

								finalSet = added;
							} else {
								finalSet = Collections.singleton(sortedUpdated.get(0));
							}
						} else {
							finalSet = Collections.emptySet();
						}

						// apply updates the in-memory preferences at once and writes to disk
						// later, so a listDownloads call right after this already sees the new id.
						editor.putStringSet("downloads", finalSet).apply();

						// The reply is the download id, the same value that getVideoUri and
						// openDownload take.
						result.success(Long.valueOf(downloadId));
						return;
					} catch (Exception e) {
						result.error("DOWNLOAD_FAILED", e.getMessage(), null);
						return;
					}
				}

			case 1487595416:
				if (!method.equals("takeShare")) {
					break;
				} else {
					// The share is read and answered first; only then are the text extra and the
					// clip data removed from the activity's intent, so the removal does not change
					// this reply.
					Intent intent = activity.getIntent();
					intent.getClass();
					result.success(activity.extractShare(intent));

					activity.getIntent().removeExtra(Intent.EXTRA_TEXT);
					activity.getIntent().setClipData(null);
					return;
				}

			case 1952678555:
				if (!method.equals("resolvePage")) {
					break;
				} else {
					// A null url throws NullPointerException here, outside any try, rather than
					// being answered as PAGE_FAILED.
					arguments.getClass();
					String url = (String) arguments;

					activity.getClass();

					if (!MainActivity.isFacebookUrl(url)) {
						result.error("PAGE_FAILED", "Use a Facebook video link.", null);
						return;
					}

					// A previous loader is cancelled before the new one replaces it, so only one
					// page load is tracked at a time.
					if (activity.loader != null) {
						activity.loader.cancel();
					}

					Handler uiHandler = new Handler(Looper.getMainLooper());
					WebView webView = new WebView(activity);

					// The WebView sits in a 1 by 1 frame with alpha 0, added to the activity's
					// content so it can load pages without being visible.
					FrameLayout frame = new FrameLayout(activity);
					frame.setAlpha(0.0F);
					frame.addView(webView, new FrameLayout.LayoutParams(1, 1));
					activity.addContentView(frame, new FrameLayout.LayoutParams(1, 1));

					// The same load object goes to the loader, the page client and the timeout,
					// and seen goes to the page client, so these helpers share state for this one
					// request.
					PageLoad load = new PageLoad();
					Seen seen = new Seen();

					activity.loader = new Loader(load, uiHandler, webView, frame, activity, result);

					WebSettings settings = webView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setDomStorageEnabled(true);
					// JavaScript and DOM storage are on for the page's scripts, while file and
					// content access are off, so the page cannot read local files or content
					// providers.
					settings.setAllowFileAccess(false);
					settings.setAllowContentAccess(false);
					// A desktop browser user agent is sent instead of the WebView's default one.
					settings.setUserAgentString(
							"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/131.0.0.0 Safari/537.36");

					// result is handed to the page client, the loader and the timeout; this branch
					// returns without answering it.
					webView.setWebViewClient(new PageClient(result, load, seen, uiHandler, webView, frame, activity, url));

					// Give up on the page if it has not been resolved after 35 seconds
					uiHandler.postDelayed(new Timeout(load, uiHandler, webView, frame, activity, result), 35000L);
					// Loading starts only after the client and the timeout are in place.
					webView.loadUrl(url);
					return;
				}
		}

		// Reached by an unknown method name, or by a hash match whose name differs.
		result.notImplemented();
	}
}
