/*
 * Declares a single method through which implementers report a screen name string.
 */
package com.veldevia.lib.base.interfaces;

public interface ScreenAutoTracker {

    String getTrackScreenName();
}
