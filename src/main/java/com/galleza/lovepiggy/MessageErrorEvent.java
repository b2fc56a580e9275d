package com.galleza.lovepiggy;

/** A request of the fragment's ViewModel failed. */
public class MessageErrorEvent {
}
