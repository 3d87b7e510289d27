/*
 * Takes only a debug flag to init, and offers an update check.
 */
package com.veldevia.lib.third.inter;

public interface ITinker {
    void init(boolean debug);

    void checkUpdate();
}
