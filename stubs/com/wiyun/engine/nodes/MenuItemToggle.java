/*
 * Stand-in for the WiYun engine's toggle item: shows one of its items; a tap shows the next, then
 * calls its selector.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemToggle extends MenuItem {
	private final MenuItem[] items;
	private int selectedIndex;

	private MenuItemToggle(TargetSelector selector, MenuItem[] items) {
		this.selector = selector;
		this.items = items;
		setSelectedIndex(0);
	}

	public static MenuItemToggle make(Object target, TargetSelector selector, MenuItem... items) {
		return new MenuItemToggle(selector, items);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		width = items[index].getWidth();
		height = items[index].getHeight();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}
