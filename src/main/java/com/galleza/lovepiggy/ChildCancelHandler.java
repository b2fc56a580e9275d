/*
 * Completion callback that also takes a child's cancellation cause and returns a boolean.
 */
package com.galleza.lovepiggy;

/**
 * 子cancel句柄
 */
public interface ChildCancelHandler extends CompletionCallback {

    boolean onChildCancelled(Throwable cause);

}
