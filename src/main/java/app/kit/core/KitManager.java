package app.kit.core;

import java.util.concurrent.ExecutorService;

/**
 * Holds the executor the kits it initializes compute their results on.
 */
public class KitManager {

	private final ExecutorService executorService;

	public KitManager(ExecutorService executorService){
		// Passed in. It is never created or shut down here.
		this.executorService = executorService;
	}

	public ExecutorService getExecutorService(){
		return executorService;
	}
}
