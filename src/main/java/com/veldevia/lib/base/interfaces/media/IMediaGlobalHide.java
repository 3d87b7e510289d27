/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package com.veldevia.lib.base.interfaces.media;

public interface IMediaGlobalHide {

}
