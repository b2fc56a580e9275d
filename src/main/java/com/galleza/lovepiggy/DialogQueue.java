package com.galleza.lovepiggy;

/**
 * The requests of a chain of start-up dialogs; another name for {@link DisposableBag}, so that
 * releasing the chain cancels the request still running.
 */
public class DialogQueue extends DisposableBag {
}
