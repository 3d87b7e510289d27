package com.veldevia.lib.base.eventbus

/**
 * Posted when a tab of the React home page is tapped; index is the tab's position.
 */
class HomeTabClick(val index: Int)
