package com.sybelia.xcp_stu.swipe;

/**
 * MenuCreator，the key class to implement the menu.
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Called to fill the given menu with its items before it is shown.
	 */
	public void create(SwipeMenu menu);

}
