package com.galleza.lovepiggy;

import io.reactivex.internal.queue.SpscArrayQueue;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Utility class to help with backpressure-related operations such as
 * request accumulation, post-complete draining and terminal event
 * emission.
 */
public final class BackpressureHelper {

	/**
	 * Creates an unbounded queue if the capacity hint is negative,
	 * otherwise an SPSC array queue of the given capacity.
	 * @param capacityHint the capacity hint
	 * @param <T> the queue item type
	 * @return the created queue
	 */
	public static <T> SimpleQueue<T> createQueue(int capacityHint) {
		if (capacityHint < 0) {
			// The magnitude of a negative hint is passed to the unbounded queue: -16 gives
			// UnboundedQueue(16).
			return new UnboundedQueue<T>(-capacityHint);
		}
		return new SpscArrayQueue<T>(capacityHint);
	}

	/**
	 * Requests n items from the subscription, or Long.MAX_VALUE if n is negative.
	 * @param s the subscription to request from
	 * @param n the requested amount
	 */

	public static void request(SubscriptionHandle s, int n) {
		// A negative n requests Long.MAX_VALUE, meaning no limit.
		s.request(n < 0 ? Long.MAX_VALUE : n);
	}
	/**
	 * Atomically adds {@code compareValue} to the requested amount, keeping the
	 * completed flag, and drains the queue if the sequence had already completed
	 * with nothing requested.
	 *
	 * @param requested the atomic long holding the current requested value
	 * @param compareValue the value to add
	 * @return true if the queue was drained
	 */

	public static <T> boolean addCap(
			long compareValue
			,ItemSubscriber<? super T> s, Queue<T> queue, AtomicLong requested,CancelCheck cancelCheck) {

		for (;;) {
			long r = requested.get();

			// extract the current request amount
			long u = r & Long.MAX_VALUE;

			// preserve COMPLETED mode
			long v = r & Long.MIN_VALUE;

			long w = RequestMath.addCap(u, compareValue);

			if (requested.compareAndSet(r, w | v)) {
				// Completed with nothing requested: nobody else will emit, so this caller drains
				// the queued items itself.
				if (r == Long.MIN_VALUE) {
					drain(compareValue | Long.MIN_VALUE, s, queue, requested, cancelCheck);
					return true;
				}
				return false;
			}
		}
	}

	static boolean checkCancelled(CancelCheck cancelled) {
		try {
			return cancelled.getAsBoolean();
		} catch (Throwable ex) {
			ErrorHandler.onError(ex);
			// A cancel check that throws is reported and treated as cancelled.
			return true;
		}
	}

	static <T> boolean drain(long n, ItemSubscriber<? super T> s,
							 Queue<T> queue, AtomicLong requested, CancelCheck cancelled) {
		// e starts as the flag bit alone, so it equals n after exactly (n & Long.MAX_VALUE)
		// emissions: n = MIN_VALUE|3 stops after 3 onNext calls.
		long e = n & Long.MIN_VALUE;
		for (;;) {
			while (e != n) {
				if (checkCancelled(cancelled)) {
					return true;
				}

				T t = queue.poll();

				if (t == null) {
					s.onComplete();
					return true;
				}

				s.onNext(t);

				e++;
			}

			if (checkCancelled(cancelled)) {
				return true;
			}

			if (queue.isEmpty()) {
				s.onComplete();
				return true;
			}

			n = requested.get();

			if (n == e) {
				// Subtracts what was emitted. A zero count means no new requests arrived, so the
				// loop exits; otherwise it continues with the new amount.
				n = requested.addAndGet(-(e & Long.MAX_VALUE));
				if ((n & Long.MAX_VALUE) == 0L) {
					break;
				}
				e = n & Long.MIN_VALUE;
			}
		}
		return false;
	}

	public static <T> void postComplete(
			ItemSubscriber<? super T> s,
			Queue<T> queue,
			AtomicLong requested,
			CancelCheck cancelled) {
		if (queue.isEmpty()) {
			s.onComplete();
			return;
		}

		if (drain(requested.get(), s, queue, requested, cancelled)) {
			return;
		}
		for (;;) {
			long r = requested.get();

			// The flag is already set, so completion was handled elsewhere.
			if ((r & Long.MIN_VALUE) != 0L) {
				break;
			}

			long u = r | Long.MIN_VALUE;

			if (requested.compareAndSet(r, u)) {
				// Requests outstanding when the flag was set are drained now. With r == 0, the
				// next addCap does the draining.
				if (r != 0L) {
					drain(u, s, queue, requested, cancelled);
				}
				break;
			}
		}
	}
}
