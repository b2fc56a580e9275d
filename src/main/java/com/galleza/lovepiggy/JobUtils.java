package com.galleza.lovepiggy;

import java.util.concurrent.CancellationException;

final class JobUtils {

    /**
     * Creates a new child job attached to the given parent.
     */
    public static final ManagedJob createChildJob(Job parent) {
        return new ChildJob(parent);
    }

    // Default-argument variant: bit 0 of the mask means the parent was omitted.
    public static ManagedJob createJob$default(Job parent, int mask, Object unused) {
        // Mask 1 creates a job with no parent, ignoring the argument. Mask 0 passes the parent
        // through.
        return Jobs.createJob((mask & 1) != 0 ? null : parent);
    }

    /**
     * Releases the given handle once the job completes.
     */
    public static final JobHandle releaseOnCompletion(Job job, JobHandle handle) {
        return job.addCompletionHandler(new HandleReleaser(job, handle));
    }

    // Default-argument variant: bit 0 of the mask means the cause was omitted.
    public static void cancel$default(JobContext context, CancellationException cause, int mask, Object unused) {
        // Mask 1 cancels with a null cause. Mask 0 passes the given cause.
        Jobs.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * A context with no job makes this a no-op.
     */
    public static final void cancel(JobContext context, CancellationException cause) {
        Job job = context.get(Job.KEY);
        if (job != null) {
            job.cancel(cause);
        }
    }

    /**
     * Throws the job's own cancellation exception once the job is no longer active.
     */
    public static final void ensureActive(Job job) {
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * A context without a job is treated as active.
     */
    public static final void ensureActive(JobContext context) {
        Job job = context.get(Job.KEY);
        if (job != null) {
            Jobs.ensureActive(job);
        }
    }

    /**
     * Unlike the other helpers, a missing job is an error here. The message includes the context's
     * text.
     */
    public static final Job getJob(JobContext context) {
        Job job = context.get(Job.KEY);
        if (job == null) {
            String s = String.valueOf(context);
            throw new IllegalStateException(("Current context doesn't contain Job in it: " + s).toString());
        }
        return job;
    }
}
