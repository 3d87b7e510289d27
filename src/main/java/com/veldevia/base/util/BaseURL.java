/*
 * Holds one shared constant, the slash used as a path separator.
 */
package com.veldevia.base.util;

public class BaseURL {

	public static final String separator = "/";
}
