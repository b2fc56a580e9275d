package com.galleza.lovepiggy;

/** An operation on a fragment's dialog; null means the current one. */
public class DialogOperation {
}
