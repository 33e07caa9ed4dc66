package unnamed;

public interface Service {
	void release(long identifier, Cb callback);
}
