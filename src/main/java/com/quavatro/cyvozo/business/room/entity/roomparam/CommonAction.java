package com.quavatro.cyvozo.business.room.entity.roomparam;

import java.io.Serializable;

/**
 * An action view a public message carries. No caller reads its fields; the list is kept as
 * received.
 */
public class CommonAction implements Serializable {
}
