/*
 * Decides per course id whether a notification should be raised.
 */
package com.veldevia.lib.third.inter;

public interface ICourse {
    boolean shouldNotify(String courseId);
}
