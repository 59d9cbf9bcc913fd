/*
 * Stand-in for the WiYun engine's sprite menu item: sized by its normal image; a tap calls the
 * named method of its target.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class MenuItemSprite extends MenuItem {
	private final int normalResId;

	private MenuItemSprite(int normalResId, Object target, String method) {
		this.normalResId = normalResId;
		Texture2D normal = Texture2D.makePNG(normalResId);
		width = normal.getWidth();
		height = normal.getHeight();
		if (target != null)
			selector = new TargetSelector(target, method, null);
	}

	public static MenuItemSprite make(int normal, int selected, Object target, String method) {
		return new MenuItemSprite(normal, target, method);
	}

	public static MenuItemSprite make(int normal, int selected, int disabled) {
		return new MenuItemSprite(normal, null, null);
	}

	public static MenuItemSprite make(int normal, int selected, int disabled, Object target, String method) {
		return new MenuItemSprite(normal, target, method);
	}

	public int getNormalResId() {
		return normalResId;
	}
}
