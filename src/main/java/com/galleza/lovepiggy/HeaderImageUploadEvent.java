package com.galleza.lovepiggy;

/** The header image upload finished. */
public class HeaderImageUploadEvent {
}
