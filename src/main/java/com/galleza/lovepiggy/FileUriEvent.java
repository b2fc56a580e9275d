package com.galleza.lovepiggy;

/**
 * Posted on the event bus when a new local picture (e.g. the chosen avatar) is ready; url is its
 * file:// uri.
 */
public class FileUriEvent {
    private final String url;

    public FileUriEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
