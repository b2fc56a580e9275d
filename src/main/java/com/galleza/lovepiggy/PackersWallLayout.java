package com.galleza.lovepiggy;

/**
 * The receiver a bag (packers) wall is built with: its pages report taps on items to it.
 */
public interface PackersWallLayout extends OnPackerSelectListener {
}
