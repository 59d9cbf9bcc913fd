/* Stand-in for the WiYun engine's batch node: a parent for sprites that share one texture. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteBatchNode extends Node {
	final Texture2D texture;

	private SpriteBatchNode(Texture2D texture) {
		this.texture = texture;
	}

	public static SpriteBatchNode make(Texture2D texture) {
		return new SpriteBatchNode(texture);
	}
}
