package com.galleza.lovepiggy;

/**
 * Links a child task to its parent: notifies the child when the parent is cancelled
 * and forwards cancellation from the child to the parent.
 */
public final class ChildTaskNode extends TaskNode<ParentTask> implements ChildCancelHandler {
    public final ChildTask childTask;


    /**
     * Completion callback entry; the argument is taken as the cancellation cause.
     */
    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return UnitValue.INSTANCE;
    }

    public ChildTaskNode(ParentTask task, ChildTask childTask) {
        super(task);
        this.childTask = childTask;
    }

    @Override
    public void onCancel(Throwable cause) {
        childTask.onParentCancelled(task);
    }

    @Override
    public boolean onChildCancelled(Throwable cause) {
        // Returns the parent's tryCancel result, so the child learns whether the cancel took
        // effect.
        return task.tryCancel(cause);
    }
}
