package com.zalnovel.apps.minesweeper;

/**
 * Chronometer that can stop and restart automatically
 */
public class Chronometer {
	/**
	 * Start and stop of chrono
	 */
	private long startTime, stopTime, pauseStart;
	/**
	 * Is the chrono stopped
	 */
	private boolean stopped = false;
	/**
	 * Total time counted as waiting :(
	 */
	private long diff = 0;

	/**
	 * Initialize and start the counter
	 */
	public void start() {	
		// Only after a stop: the span between stop() and this restart is added to diff, and the
		// time counted before the stop is kept. Otherwise counting begins now.
		if (stopped)
			diff += System.currentTimeMillis() - pauseStart;
		else
			startTime = System.currentTimeMillis();
		stopped = false;
	}
	
	/**
	 * Stops the counter
	 */
	public void stop() {
		stopped = true;
		stopTime = System.currentTimeMillis();
		pauseStart = stopTime;
	}
	
	/**
	 * Get current time
	 * @return current time
	 */
	public long getTime() {	
		// While stopped, the value is frozen at stopTime minus startTime and the accumulated
		// pauses.
		long time = stopTime - startTime - diff;
		if (!stopped)
			time = System.currentTimeMillis() - startTime - diff;
		return time;
	}
}
