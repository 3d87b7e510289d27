/*
 * Serializable event that carries an app state code: ON_START when the app comes to the foreground
 * and ON_END when it leaves.
 */
package com.veldevia.app.application;

import java.io.Serializable;

public class AppStateChange implements Serializable{
    public static final int ON_START = 0;
    public static final int ON_END   = 1;

    int state = -1;

    public AppStateChange(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
