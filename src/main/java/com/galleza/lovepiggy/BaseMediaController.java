/*
 * Abstract MediaHost that keeps another MediaHost in a protected field for subclasses.
 */
package com.galleza.lovepiggy;

public abstract class BaseMediaController implements MediaHost {

    protected MediaHost host;
}
