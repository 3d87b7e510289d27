/*
 * Empty subclass exposing the base URL definitions under the app package.
 */
package com.veldevia.app.util;

import com.veldevia.base.util.BaseURL;

public class URL extends BaseURL {
}
