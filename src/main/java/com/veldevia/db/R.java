package com.veldevia.db;

public final class R {
    /**
     * Cannot be instantiated
     */
    private R() {
    }
}
