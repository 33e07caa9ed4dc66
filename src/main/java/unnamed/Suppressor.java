package unnamed;

public final class Suppressor {
	public static void link(Throwable first, Throwable second) {
		first.addSuppressed(second);
	}
}
