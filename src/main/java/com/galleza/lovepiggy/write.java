package com.galleza.lovepiggy;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class write {

	/**
	 * Detects Android by the runtime name. A missing property counts as not Android.
	 */
	private static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
		String javaRuntimeName = System.getProperty("java.runtime.name");
		if (javaRuntimeName == null) {
			return false;
		}
		return javaRuntimeName.toLowerCase(Locale.US).contains("android");
	}

	private static final write INSTANCE = new write();

	private final ExecutorService cachedExecutor;
	private final ScheduledExecutorService scheduledExecutor;
	private final Executor serialExecutor;

	private write() {
		// On Android the executor comes from RemoteActionCompatParcelizer; elsewhere a new cached
		// thread pool is used.
		cachedExecutor = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()
				? RemoteActionCompatParcelizer.cancelAll()
				: Executors.newCachedThreadPool();
		// A single thread, so scheduled tasks never overlap.
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		serialExecutor = new GiftWishAddImageViewHolder();
	}

	public static ExecutorService cancelAll() {

		return INSTANCE.cachedExecutor;
	}

	static ScheduledExecutorService GiftWishUploadImageAdapter() {
		return INSTANCE.scheduledExecutor;
	}

	static Executor INotificationSideChannel() {
		return INSTANCE.serialExecutor;
	}

	/**
	 * Runs tasks directly on the calling thread; once nesting on a thread
	 * goes deeper than 15 levels, tasks are handed to the cached executor.
	 */
	static class GiftWishAddImageViewHolder implements Executor {

		private ThreadLocal<Integer> depth = new ThreadLocal<>();

		private GiftWishAddImageViewHolder() {
		}

		/**
		 * Per-thread nesting counter; the first call on a thread returns 1.
		 */
		private int cancel() {
			Integer depth = this.depth.get();
			if (depth == null) {
				depth = 0;
			}
			depth += 1;
			this.depth.set(depth);
			return depth;
		}

		private int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
			Integer depth = this.depth.get();
			if (depth == null) {
				depth = 0;
			}
			depth -= 1;
			// The entry is removed at zero so no value stays on pooled threads.
			if (depth == 0) {
				this.depth.remove();
			} else {
				this.depth.set(depth);
			}
			return depth;
		}

		@Override
		public void execute(Runnable run) {
			int depth = cancel();
			try {
				// Example: the 16th nested execute on one thread goes to the cached executor,
				// while calls 1 to 15 run inline.
				if (depth <= 15) {
					run.run();
				} else {
					cancelAll().execute(run);
				}
			} finally {
				// Decrements in finally, so a throwing task still restores the depth.
				GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
			}
		}
	}
}
