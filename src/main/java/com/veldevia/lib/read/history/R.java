package com.veldevia.lib.read.history;

public final class R {

    private R() {
        // hide constructor
    }
}
