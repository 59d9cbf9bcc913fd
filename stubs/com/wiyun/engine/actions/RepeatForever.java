/* Stand-in for the WiYun engine's action: restarts an action each time it ends. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private IntervalAction action;

	public static RepeatForever make(IntervalAction action) {
		RepeatForever repeat = new RepeatForever();
		repeat.action = action;
		return repeat;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public float step(float dt) {
		float left = action.step(dt);
		while (left >= 0 && action.getDuration() > 0) {
			action.start(target);
			left = action.step(left);
		}
		if (left >= 0)
			action.start(target);
		return -1;
	}
}
