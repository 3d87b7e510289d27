/*
 * Holds one countdown shared across the app: a start timestamp in milliseconds and a length in
 * seconds, from which calculation derives the seconds left. The countdown counts as idle whenever
 * maxTime equals its full length.
 */
package com.veldevia.user.widget.button;

public class TimerButtonUtil {

    private static TimerButtonUtil mInstance;

    /**
     * Lazily creates the single instance, checking again under the class lock so two racing
     * threads do not make two.
     */
    public static TimerButtonUtil getInstance() {
        if (mInstance == null) {
            synchronized (TimerButtonUtil.class) {
                if (mInstance == null) {
                    mInstance = new TimerButtonUtil();
                }
            }
        }
        return mInstance;
    }

    private boolean enable;

    public boolean isEnable() {
        // True only while no seconds have been used; once calculation lowers maxTime it stays
        // false until maxTime is set back.
        return getInstance().getMaxTime() >= getInstance().getOriginMaxTime();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private int originMaxTime = 60;
    private int maxTime = originMaxTime;
    private long lastTime = -1;

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getOriginMaxTime() {
        return originMaxTime;
    }

    public void setOriginMaxTime(int originMaxTime) {
        this.originMaxTime = originMaxTime;
        // The remaining seconds reset too, so a new length shows in full until the next
        // calculation.
        this.maxTime = originMaxTime;
    }

    public void setLastTime(long lastTime) {
        // -1 is ignored, so a resume call leaves the stored start time in place.
        if (lastTime != -1) {
            this.lastTime = lastTime;
        }
    }

    public void calculation() {
        if (lastTime == -1L) return;
        // Example: length 60, start at t; at t + 15400 ms the time left is (60000 - 15400) / 1000
        // = 44 seconds, truncated.
        if (lastTime + originMaxTime * 1000 < System.currentTimeMillis()) {
            // Ended, also when no tick came in its last second: the button's next tick ends it.
            maxTime = 0;
            lastTime = -1;
        } else {
            maxTime = (int) ((originMaxTime * 1000 - (System.currentTimeMillis() - lastTime)) / 1000);
        }
    }
}
