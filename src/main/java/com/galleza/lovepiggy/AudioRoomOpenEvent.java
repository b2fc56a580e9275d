package com.galleza.lovepiggy;

/**
 * Posted when an audio room screen opens, so that other room screens and floating windows can
 * give way to it.
 */
public class AudioRoomOpenEvent {
}
