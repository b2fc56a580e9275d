/*
 * Maps each SharingCommand ordinal to a fixed case number, START 1, STOP 2,
 * STOP_AND_RESET_REPLAY_CACHE 3, independent of enum order; any unlisted ordinal stays 0.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.flow.SharingCommand;

public final class SharingCommandOrdinals {

  public static final int[] $SwitchMap$kotlinx$coroutines$flow$SharingCommand = new int[SharingCommand.values().length];

  static {
    $SwitchMap$kotlinx$coroutines$flow$SharingCommand[SharingCommand.START.ordinal()] = 1;
    $SwitchMap$kotlinx$coroutines$flow$SharingCommand[SharingCommand.STOP.ordinal()] = 2;
    $SwitchMap$kotlinx$coroutines$flow$SharingCommand[SharingCommand.STOP_AND_RESET_REPLAY_CACHE.ordinal()] = 3;
  }
}
