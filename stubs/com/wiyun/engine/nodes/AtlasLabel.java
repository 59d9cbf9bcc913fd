/*
 * Stand-in for the WiYun engine's atlas label: text drawn from character rectangles of an image;
 * its size is the sum of its characters' rectangles.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final CharMap charMap;
	private String text;

	private AtlasLabel(CharMap charMap) {
		this.charMap = charMap;
	}

	public static AtlasLabel make(String text, Texture2D texture, CharMap charMap) {
		AtlasLabel label = new AtlasLabel(charMap);
		label.setText(text);
		return label;
	}

	public void setText(String text) {
		this.text = text;
		width = 0;
		height = 0;
		for (char c : text.toCharArray()) {
			WYRect rect = charMap.rects.get((int) c);
			if (rect != null) {
				width += rect.width;
				height = Math.max(height, rect.height);
			}
		}
	}

	public String getText() {
		return text;
	}

	/** Tinting only matters to a renderer. */
	public void setColor(WYColor3B color) {
	}
}
