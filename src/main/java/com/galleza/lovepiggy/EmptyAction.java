package com.galleza.lovepiggy;

/**
 * The app's action without arguments for rx schedulers and completion handlers; it is an rx Action0.
 */
public interface EmptyAction extends rx.functions.Action0 {
}
