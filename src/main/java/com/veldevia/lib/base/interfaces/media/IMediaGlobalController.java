/*
 * Declares one method that returns an integer bottom margin.
 */
package com.veldevia.lib.base.interfaces.media;

public interface IMediaGlobalController {

    int bottomMargin();
}
