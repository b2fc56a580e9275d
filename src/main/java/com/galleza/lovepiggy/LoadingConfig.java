package com.galleza.lovepiggy;

/** How a fragment shows its loading indicator; null means the default. */
public class LoadingConfig {
}
