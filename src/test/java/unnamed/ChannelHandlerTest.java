/*
 * Exercises ChannelHandler, whose constructor takes a kind number and a target object, and whose
 * methods (onReply, buildRows, updateIndex, applyResult, disposeInstance, scaleTimestamp) act on
 * that target according to the kind. Robolectric routes Android logging into ShadowLog, so reply
 * failures can be checked by counting log messages. Each test builds fresh handlers around
 * recording lambdas or plain objects and then asserts what those received, so no state is shared
 * between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
	/**
	 * Counts log entries whose message equals the text exactly; entries accumulate across the
	 * test, so a later count includes every earlier call.
	 */
	private int logged(String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void removeReplyOnlyLogsFailures() {
		// With kind 0 around Metadata(7), a one-element list holding null is treated as success
		// and logs nothing, while a non-list reply and a three-element error list each log once,
		// giving 2.
		ChannelHandler handler = new ChannelHandler(0, new Metadata(7));
		handler.onReply(Collections.singletonList(null));
		assertEquals(0, logged("Failed to remove Dart strong reference with identifier: 7"));
		handler.onReply("no answer");
		handler.onReply(Arrays.asList("c", "m", "d"));
		assertEquals(2, logged("Failed to remove Dart strong reference with identifier: 7"));
	}

	@Test
	public void keyEventReplyHandsOnHandled() throws Exception {
		List<Boolean> handled = new ArrayList<>();
		// Kind 18 reads the "handled" flag from the JSON reply and hands it to the inner kind 0
		// handler's KeyCallback: true stays true, while a null reply and an object without the key
		// both become false.
		ChannelHandler handler = new ChannelHandler(18, new ChannelHandler(0, (KeyCallback) handled::add));
		handler.onReply(new JSONObject().put("handled", true));
		handler.onReply(null);
		handler.onReply(new JSONObject());
		assertEquals(Arrays.asList(true, false, false), handled);
		// The newest log entry must be an unpack failure, which the reply without a "handled" key
		// produces.
		assertTrue(ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg.startsWith("Unable to unpack JSON message: "));
	}

	@Test
	public void newInstanceReplyIsSentAsResponse() {
		// Kinds 20 and 7 share one reply path and differ only in the channel name placed in the
		// channel-error message.
		for (int kind : new int[] {20, 7}) {
			List<Response> sent = new ArrayList<>();
			ChannelHandler handler = new ChannelHandler(kind, (ReplySender) sent::add);
			handler.onReply("no answer");
			handler.onReply(Arrays.asList("c", "m", "d"));
			handler.onReply(Collections.singletonList(null));
			// Replies are sent in call order: a non-list reply becomes a channel-error, a
			// three-element list becomes a PigeonError of code, message and details, and a single
			// null becomes the NullHolder success value.
			PigeonError channel = ((ErrorWrapper) sent.get(0).value).error;
			assertEquals("channel-error", channel.code);
			assertTrue(channel.message.contains(kind == 20 ? "AndroidMessage.pigeon_newInstance" : "GeolocationPermissionsCallback"));
			PigeonError error = ((ErrorWrapper) sent.get(1).value).error;
			assertEquals(Arrays.asList("c", "m", "d"), Arrays.asList(error.code, error.message, error.details));
			assertSame(NullHolder.INSTANCE, sent.get(2).value);
		}
	}

	@Test
	public void buildRowsMakesACellAColumn() {
		Table table = new Table();
		RowSource columns = new RowSource(2);
		// Start 3 with ids {5, 6} yields one cell per id, where cell i keeps start 3, the shared
		// columns and table, column i and id 5 + i.
		List<RowCell> cells = new ChannelHandler(0, table).buildRows(3, columns, new int[] {5, 6}).cells;
		assertEquals(2, cells.size());
		for (int i = 0; i < 2; i++) {
			RowCell cell = cells.get(i);
			assertEquals(Arrays.asList(3, columns, i, table, 5 + i), Arrays.asList(cell.startIndex, cell.columns, cell.column, cell.table, cell.id));
		}
	}

	@Test
	public void updateIndexStoresTheOutput() {
		Registry registry = new Registry();
		Output output = new Output();
		new ChannelHandler(0, registry).updateIndex(9, output);
		// The index is stored as a long, so the lookup must use 9L; an Integer key would not
		// match.
		assertSame(output, registry.lookup.get(9L));
	}

	@Test
	public void applyResultChangesTheRecord() {
		Record record = new Record();
		Owner owner = new Owner();
		new ChannelHandler(3, owner).applyResult(record);
		// Kind 4 adds the offset on every call, so two calls add 1.5 and -2 twice, ending at 3 and
		// -4, while the five-argument constructor copies the Config label.
		ChannelHandler shift = new ChannelHandler(4, new Offset(1.5F, -2F));
		shift.applyResult(record);
		shift.applyResult(record);
		new ChannelHandler(null, new Session(), new Config("label"), null, false).applyResult(record);
		assertSame(owner, record.owner);
		assertEquals(3F, record.x, 0);
		assertEquals(-4F, record.y, 0);
		assertEquals("label", record.label);
	}

	@Test
	public void applyResultReachesEachPrinterMethod() {
		List<String> written = new ArrayList<>();
		Style style = new Style();
		Frame frame = new Frame(style);
		Printer printer = new Printer() {
			public void write(Style value) {
				written.add("write " + (value == style));
			}

			public void writeRow(Tag tag) {
				written.add("writeRow");
			}

			public void writeItem(Frame value) {
				written.add("writeItem " + (value == frame));
			}

			public void writeBlock(Token token) {
				written.add("writeBlock");
			}

			public void writeList(List list) {
				written.add("writeList " + list);
			}
		};
		// Targets are indexed by kind minus 8; kind 11 passes the Wrapper and still ends in write
		// with the frame's style.
		Object[] targets = {style, new Tag(), frame, new Wrapper(frame), new Token(), Arrays.asList(1)};
		for (int kind = 8; kind <= 13; kind++) {
			new ChannelHandler(kind, targets[kind - 8]).applyResult(printer);
		}
		assertEquals(Arrays.asList("write true", "writeRow", "writeItem true", "write true", "writeBlock", "writeList [1]"), written);
	}

	@Test
	public void disposeInstanceRepliesSuccessOrTheError() {
		List<Object> released = new ArrayList<>();
		RuntimeException[] failure = {null};
		Bridge bridge = new Bridge(new Holder((Service) (identifier, callback) -> {
			released.add(identifier);
			released.add(callback.bridge);
			if (failure[0] != null) {
				throw failure[0];
			}
		}));
		ChannelHandler handler = new ChannelHandler(0, bridge);
		List<Object> replies = new ArrayList<>();
		MethodCall call = new MethodCall("dispose", null, replies::add);
		handler.disposeInstance(Arrays.asList(7L), call);
		assertEquals(Arrays.asList(7L, bridge), released);
		// Success replies with a singleton null list, and a PigeonError replies as code, message
		// and details; any other exception replies as its simple name, its toString, and a
		// cause-and-stacktrace string.
		failure[0] = new PigeonError("c", "m", "d");
		handler.disposeInstance(Arrays.asList(7L), call);
		failure[0] = new IllegalStateException("gone");
		handler.disposeInstance(Arrays.asList(7L), call);
		assertEquals(Collections.singletonList(null), replies.get(0));
		assertEquals(Arrays.asList("c", "m", "d"), replies.get(1));
		List<?> other = (List<?>) replies.get(2);
		assertEquals(Arrays.asList("IllegalStateException", "java.lang.IllegalStateException: gone"), other.subList(0, 2));
		assertTrue(((String) other.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: gone"));
		// A null message throws NullPointerException before anything is replied, so the reply
		// count stays at 3.
		try {
			handler.disposeInstance(null, call);
			throw new AssertionError("a null message must throw");
		} catch (NullPointerException expected) {
			assertEquals(3, replies.size());
		}
	}

	@Test
	public void scaleTimestampClampsTheFrameIndex() {
		// Timebase(30, 50) maps 1000000 to 30; 2000000 would pass the last index and is clamped to
		// 49, and a negative time is clamped to 0.
		ChannelHandler handler = new ChannelHandler(0, new Timebase(30, 50));
		assertEquals(49, handler.scaleTimestamp(2000000));
		assertEquals(30, handler.scaleTimestamp(1000000));
		assertEquals(0, handler.scaleTimestamp(-1000000));
	}
}
