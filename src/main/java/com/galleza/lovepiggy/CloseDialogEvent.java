package com.galleza.lovepiggy;

/** Event bus message asking open input dialogs to close their keyboard. */
public class CloseDialogEvent {
}
