/*
 * Keeps one process-wide set of executors, built eagerly when the class loads. The set is a
 * background pool chosen by runtime, a single-thread scheduler and an executor that runs tasks
 * inline. Every static accessor reads the same private instance.
 */
package com.galleza.lovepiggy;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class SharedExecutors {

	private static boolean isAndroid() {
		String javaRuntimeName = System.getProperty("java.runtime.name");
		if (javaRuntimeName == null) {
			return false;
		}
		// Lowercasing with Locale.US keeps the match independent of the default locale, so
		// mixed-case runtime names still match.
		return javaRuntimeName.toLowerCase(Locale.US).contains("android");
	}

	private static final SharedExecutors INSTANCE = new SharedExecutors();

	private final ExecutorService cachedExecutor;
	private final ScheduledExecutorService scheduledExecutor;
	private final Executor immediateExecutor;

	private SharedExecutors() {
		// On Android the pool comes from RemoteActionCompatParcelizer.cancelAll(); elsewhere it is
		// an unbounded cached thread pool.
		cachedExecutor = isAndroid()
				? RemoteActionCompatParcelizer.cancelAll()
				: Executors.newCachedThreadPool();
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		immediateExecutor = new ImmediateExecutor();
	}

	public static ExecutorService background() {

		return INSTANCE.cachedExecutor;
	}

	static ScheduledExecutorService scheduled() {
		return INSTANCE.scheduledExecutor;
	}

	static Executor immediate() {
		return INSTANCE.immediateExecutor;
	}

	/**
	 * Runs tasks directly on the calling thread; once nesting on a thread
	 * goes deeper than 15 levels, tasks are handed to the cached executor.
	 */
	static class ImmediateExecutor implements Executor {

		/**
		 * Per-thread nesting count, where a missing entry means zero, so each thread tracks its
		 * own recursion.
		 */
		private ThreadLocal<Integer> depth = new ThreadLocal<>();

		private ImmediateExecutor() {
		}

		private int incrementDepth() {
			Integer depth = this.depth.get();
			if (depth == null) {
				depth = 0;
			}
			depth += 1;
			this.depth.set(depth);
			return depth;
		}

		private int decrementDepth() {
			Integer depth = this.depth.get();
			if (depth == null) {
				depth = 0;
			}
			depth -= 1;
			if (depth == 0) {
				// Removing the entry at zero, rather than storing 0, leaves no value behind on
				// reused threads.
				this.depth.remove();
			} else {
				this.depth.set(depth);
			}
			return depth;
		}

		@Override
		public void execute(Runnable run) {
			int depth = incrementDepth();
			try {
				// Example: a task that calls execute from inside run sees depths 1, 2, and so on;
				// the call at depth 16 goes to the background pool, which ends the inline
				// recursion there.
				if (depth <= 15) {
					run.run();
				} else {
					background().execute(run);
				}
			} finally {
				// This runs in finally so the count still drops when the task throws; otherwise
				// later calls on that thread would start deeper.
				decrementDepth();
			}
		}
	}
}
