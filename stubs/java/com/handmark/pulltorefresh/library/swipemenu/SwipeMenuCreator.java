/*
 * Stand-in for the swipe-menu library: builds the menu of a row.
 */
package com.handmark.pulltorefresh.library.swipemenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
