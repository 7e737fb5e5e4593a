package sdk.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

	/**
	 * Registers a listener together with the executor it is run on.
	 */
	void addListener(Runnable listener, Executor executor);
}
