/*
 * Stand-in for the WiYun engine's action: shows an Animation's frames on a sprite, one per delay,
 * telling the animation's callback of each frame and of the end.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class Animate extends IntervalAction {
	private Animation animation;
	private int frame;

	public static Animate make(Animation animation) {
		Animate action = new Animate();
		action.animation = animation;
		action.duration = animation.getDelay() * animation.getFrames().length;
		return action;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		frame = -1;
	}

	@Override
	public float step(float dt) {
		float left = super.step(dt);
		if (left >= 0 && animation.getCallback() != null)
			animation.getCallback().onAnimationEnded(animation.getId());
		return left;
	}

	@Override
	protected void update(float t) {
		int[] frames = animation.getFrames();
		int index = Math.min(frames.length - 1, (int) (t * frames.length));
		if (index == frame)
			return;
		frame = index;
		((Sprite) target).setTexture(Texture2D.makePNG(frames[index]));
		if (animation.getCallback() != null)
			animation.getCallback().onAnimationFrameChanged(animation.getId(), index);
	}
}
