package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork (served by no registry): which way the page last scrolled (UP:
 * the content moved up, the scroll offset grew).
 */
public enum ScrollState {
    STOP, UP, DOWN
}
