package com.galleza.lovepiggy;

/**
 * Event posted on the app's bus after a connectivity change has been handled (network type
 * refreshed, media SDK told).
 */
public class onLongClick {
}
