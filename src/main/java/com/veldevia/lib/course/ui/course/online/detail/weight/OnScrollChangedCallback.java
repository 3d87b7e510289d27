/*
 * Lets a scrolling page report its vertical position and be told to go back to its first item.
 */
package com.veldevia.lib.course.ui.course.online.detail.weight;

public interface OnScrollChangedCallback {
    public void onScroll(int y);

    public void scrollToTop();
}
