package com.galleza.lovepiggy;

/**
 * Another name for {@link AppComponent}: components written against this name get its hooks.
 */
public abstract class AppComponentBase extends AppComponent {
}
