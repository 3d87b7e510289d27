/*
 * Carries one keyword's text for display; it has no setter.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * A hot search keyword.
 */
public class KeywordTagBean implements Serializable {

    String name;

    public String getName() {
        return name;
    }
}
