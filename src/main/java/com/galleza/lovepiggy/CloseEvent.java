package com.galleza.lovepiggy;

/**
 * Asks open dialogs (first charge, crowd) to close.
 */
public class CloseEvent {
}
