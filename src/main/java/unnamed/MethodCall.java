/*
 * Carries one Dart call and looks up keyed arguments when they arrive as a Map.
 */
package unnamed;

import java.util.Map;

/** A call from the Dart side: a method name, its arguments, and the Reply its answer goes to. */
public final class MethodCall {
	public final String method;
	public final Object arguments;
	public final Reply replyTo;

	public MethodCall(String method, Object arguments, Reply replyTo) {
		this.method = method;
		this.arguments = arguments;
		this.replyTo = replyTo;
	}

	/** The value under key when the arguments are a Map, else null. */
	public Object argument(String key) {
		// A bare argument, such as the String url that resolvePage gets, yields null here.
		return arguments instanceof Map ? ((Map) arguments).get(key) : null;
	}

	public void reply(Object answer) {
		// replyTo must be non-null before reply is used.
		replyTo.onReply(answer);
	}
}
