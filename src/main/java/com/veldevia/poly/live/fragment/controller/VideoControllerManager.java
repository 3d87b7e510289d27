/*
 * Keeps one shared, static list of registered video controllers, so that one controller can stop
 * playback on all the others, or every controller can be stopped at once.
 */
package com.veldevia.poly.live.fragment.controller;

import java.util.ArrayList;

public class VideoControllerManager {

    /**
     * Duplicates are allowed: registering twice adds two entries, and each unregister call removes
     * only one.
     */
    static ArrayList<VideoController> controllers = new ArrayList<VideoController>();

    public static void registerController(VideoController controller) {
        controllers.add(controller);
    }

    public static void unRegisterController(VideoController controller) {
        controllers.remove(controller);
    }

    public static void stopOtherVideo(VideoController controller) {
        for (int i = 0; i < controllers.size(); i++) {
            // Compares by reference, so only the caller's own instance keeps playing.
            if (controllers.get(i) != controller) {
                controllers.get(i).stopVideo();
            }
        }
    }

    public static void stopAllVideo() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).stopVideo();
        }
    }
}
