/*
 * Marker view type for the search screen; it declares no methods.
 */
package com.veldevia.app.ui.search;

public interface ISearchActivityView {
}
