/* Stand-in for the WiYun engine's interval action: update(t) with t going from 0 to 1 over its duration. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends FiniteTimeAction {
	/** Frame times are whole ms: this absorbs float rounding at the end. */
	private static final float EPSILON = 0.0001f;
	protected float elapsed;

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		boolean done = elapsed >= duration - EPSILON;
		update(done ? 1 : elapsed / duration);
		return done ? Math.max(0, elapsed - duration) : -1;
	}

	protected void update(float t) {
	}

	/** The action that undoes this one; only ScaleTo has one here. */
	public IntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}
}
