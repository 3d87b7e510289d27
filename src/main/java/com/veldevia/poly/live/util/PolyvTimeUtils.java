/*
 * Formats playback times from milliseconds as clock text.
 */
package com.veldevia.poly.live.util;

import java.util.Locale;

public class PolyvTimeUtils {

    /**
     * Milliseconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String generateTime(long time) {
        // Integer division drops part seconds. For example, 3725000 ms gives 3725 s, which is
        // "01:02:05", and 59000 ms gives "00:59".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Locale.US keeps the digits ASCII on any device. Hours above 99 simply print more digits.
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
