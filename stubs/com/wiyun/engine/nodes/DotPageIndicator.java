/* Stand-in for the WiYun engine's page indicator: a dot a page, the current one in the selected image. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class DotPageIndicator extends Node {
	public static DotPageIndicator make(Texture2D normal, Texture2D selected) {
		return new DotPageIndicator();
	}
}
