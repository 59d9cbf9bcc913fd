/* Stand-in for the WiYun engine's frame animation: image resources shown one per delay. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;

public class Animation extends BaseObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animId, int frameIndex);

		void onAnimationEnded(int animId);
	}

	private final int id;
	private final float delay;
	private final int[] frames;
	private IAnimationCallback callback;

	public Animation(int id, float delay, int[] frames) {
		this.id = id;
		this.delay = delay;
		this.frames = frames;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public int getId() {
		return id;
	}

	public float getDelay() {
		return delay;
	}

	public int[] getFrames() {
		return frames;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}
}
