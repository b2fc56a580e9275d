/*
 * Takes the construction time, and isTimedOut reports whether more than timeoutMillis, 2000 ms,
 * has passed since then.
 */
package com.galleza.lovepiggy;

final class TimeoutTracker {
	private long timeoutMillis;
	private long startTime;

	public TimeoutTracker(createVoiceWebSearchIntent intent, long value) {
		this.timeoutMillis = 1500L;
		this.timeoutMillis = 2000L;
		this.startTime = System.currentTimeMillis();
	}

	public final boolean isTimedOut() {
		return System.currentTimeMillis() - this.startTime > this.timeoutMillis;
	}
}
