package com.galleza.lovepiggy;

/** Asks a fragment to show its edit-mode menu. */
public class EditModeEvent {
}
