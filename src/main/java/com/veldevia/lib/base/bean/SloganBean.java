/*
 * Serializable class with no fields or methods.
 */
package com.veldevia.lib.base.bean;

import java.io.Serializable;

public class SloganBean implements Serializable {
}
