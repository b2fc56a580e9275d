package com.galleza.lovepiggy;

/**
 * Posted when a page asks for the app logs to be uploaded.
 */
public class LogUploadRequestEvent {
}
