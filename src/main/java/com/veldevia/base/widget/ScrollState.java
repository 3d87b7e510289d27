package com.veldevia.base.widget;

/**
 * Which way a list last scrolled: UP when its content moved up (the offset grew).
 */
public enum ScrollState {
    STOP, UP, DOWN
}
