/*
 * Serializable class with no fields or methods; an instance carries nothing but its type.
 */
package com.veldevia.lib.course.bean;

import java.io.Serializable;

public class EvaluateBeanHeader implements Serializable {
}
