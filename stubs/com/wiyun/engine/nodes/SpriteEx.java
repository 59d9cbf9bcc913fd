/* Stand-in for the WiYun engine's batched sprite: shows a rectangle of its batch node's texture. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Sprite {
	private SpriteEx(SpriteBatchNode batchNode) {
		super(batchNode.texture);
	}

	public static SpriteEx make(SpriteBatchNode batchNode, WYRect rect) {
		SpriteEx sprite = new SpriteEx(batchNode);
		sprite.setTextureRect(rect);
		return sprite;
	}

	public void setTextureRect(WYRect rect) {
		width = rect.width;
		height = rect.height;
	}
}
