/* Stand-in for the WiYun engine's sprite: a node that shows a texture, or a rectangle of one. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private Texture2D texture;

	protected Sprite(Texture2D texture) {
		setTexture(texture);
	}

	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite sprite = new Sprite(texture);
		sprite.width = rect.width;
		sprite.height = rect.height;
		return sprite;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		if (texture != null) {
			width = texture.getWidth();
			height = texture.getHeight();
		}
	}

	public Texture2D getTexture() {
		return texture;
	}
}
