package com.galleza.lovepiggy;

/**
 * Page events of the full web page (InKeWebActivity), which also follows "back=homepage".
 */
public interface InKeWebListener extends WebPageListener, HomePageBackListener {
}
