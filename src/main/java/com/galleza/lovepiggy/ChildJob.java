/*
 * Job that is bound to a parent at construction and records once whether some ancestor reports
 * isChainDone(). isChainDone() returns that recorded value, so later changes in the ancestors are
 * not seen, and isCancelComplete() always returns true.
 */
package com.galleza.lovepiggy;

public class ChildJob extends JobBase implements ManagedJob {

    private final boolean parentChainDone;

    /**
     * Creates a job object with the specified parent.
     */
    public ChildJob(Job parent) {
        super(true);
        // Attaching has to come before the next line, because the chain walk starts from
        // getParentHandle().
        attachToParent(parent);
        this.parentChainDone = isParentChainDone();
    }

    @Override
    public boolean isChainDone() {
        return parentChainDone;
    }

    @Override
    public boolean isCancelComplete() {
        return true;
    }


    // Walks up the parent chain until a job reports isChainDone(); false if the chain breaks first.
    private final boolean isParentChainDone() {
        ParentHandle handle = getParentHandle();
        // Any handle that is not a ParentHandleNode counts as no parent.
        if (!(handle instanceof ParentHandleNode)) {
            handle = null;
        }

        JobNode parent = (ParentHandleNode) handle;
        if (parent != null) {
            JobBase parentJob = (JobBase) parent.job;
            if (parentJob != null) {
                JobBase job = parentJob;

                while (true) {
                    // Each pass moves one level up, and the loop ends when the current job reports
                    // its chain done.
                    while (!job.isChainDone()) {
                        ParentHandle handle2 = job.getParentHandle();
                        if (!(handle2 instanceof ParentHandleNode)) {
                            handle2 = null;
                        }

                        JobNode parent2 = (ParentHandleNode) handle2;
                        if (parent2 != null) {
                            JobBase nextJob = (JobBase) parent2.job;
                            if (nextJob != null) {
                                job = nextJob;
                                continue;
                            }
                        }

                        // A job whose handle is not a ParentHandleNode, or whose parent job is
                        // null, ends the walk as not done.
                        return false;
                    }

                    return true;
                }
            }
        }

        return false;
    }
}
