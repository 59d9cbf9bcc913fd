/*
 * Stand-in for the WiYun engine's menu: sits at the window centre, and its items are placed
 * relative to it. Touches reach menus before touch-enabled nodes.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Menu extends Node {
	public static Menu make(MenuItem... items) {
		Menu menu = new Menu();
		WYSize size = Director.getInstance().getWindowSize();
		menu.setPosition(size.width / 2, size.height / 2);
		for (MenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** The topmost visible item under a point of the window, or null. */
	MenuItem itemAt(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Node child = children.get(i);
			if (child instanceof MenuItem && child.isVisible()
					&& child.hitTest(x - getPositionX(), y - getPositionY()))
				return (MenuItem) child;
		}
		return null;
	}
}
