/*
 * Empty marker interface that extends IMediaGlobalHide and adds no members.
 */
package com.veldevia.lib.base.interfaces.media;

public interface IMediaGlobalDisable extends IMediaGlobalHide{

}
