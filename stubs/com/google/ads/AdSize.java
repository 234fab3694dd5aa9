/*
 * These are bare size names; the ad library's own sizes also carry a width and a height.
 */
package com.google.ads;

/** Stand-in for the ad service's banner sizes; it only names them. */
public enum AdSize {
    BANNER, IAB_BANNER, IAB_LEADERBOARD
}
