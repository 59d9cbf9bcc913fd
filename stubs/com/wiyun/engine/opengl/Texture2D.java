/*
 * Stand-in for the WiYun engine's texture: an image resource and its decoded size. Nothing is
 * uploaded or drawn.
 */
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Director;

/**
 * Reads only the resource's bounds, unscaled, for width and height, and throws
 * IllegalArgumentException when no width results.
 */
public class Texture2D extends BaseObject {
	private final int resId;
	private final float width, height;

	private Texture2D(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, options);
		if (options.outWidth <= 0)
			throw new IllegalArgumentException("no image for resource " + resId);
		this.resId = resId;
		width = options.outWidth;
		height = options.outHeight;
	}

	public static Texture2D makePNG(int resId) {
		return new Texture2D(resId);
	}

	public int getResId() {
		return resId;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
