package com.galleza.lovepiggy;

/**
 * Page events of the web dialog (InKeWebDialog).
 */
public interface WebCallback extends WebPageListener {
}
