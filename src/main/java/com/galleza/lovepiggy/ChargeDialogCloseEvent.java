package com.galleza.lovepiggy;

/**
 * Asks an open charge card dialog to close.
 */
public class ChargeDialogCloseEvent {
}
