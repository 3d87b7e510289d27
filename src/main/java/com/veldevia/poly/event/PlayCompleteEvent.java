/*
 * Plain event object holding a single public string, vid, which is set at construction.
 */
package com.veldevia.poly.event;

public class PlayCompleteEvent {
    public String vid;

    public PlayCompleteEvent(String vid) {
        this.vid = vid;
    }
}
