/*
 * Abstract entry type that adds nothing to AbstractEntry and Entry.
 */
package com.galleza.lovepiggy;

public abstract class DisplaySize extends AbstractEntry implements Entry {}
