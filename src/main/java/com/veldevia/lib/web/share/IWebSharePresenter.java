/*
 * Contract for reporting a finished share by id, share way and type.
 */
package com.veldevia.lib.web.share;

public interface IWebSharePresenter {
    void addScoreAfterShare(String id, String shareWay, String type);
}
