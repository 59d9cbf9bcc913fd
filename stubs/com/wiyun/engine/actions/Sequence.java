/* Stand-in for the WiYun engine's action: runs actions one after another on one node. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private FiniteTimeAction[] actions;
	private int index;

	public static Sequence make(FiniteTimeAction... actions) {
		Sequence sequence = new Sequence();
		sequence.actions = actions;
		for (FiniteTimeAction action : actions)
			sequence.duration += action.getDuration();
		return sequence;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		index = 0;
		actions[0].start(target);
	}

	/** What time is left when one action ends goes on to the next, so a CallFunc at the end fires in the same frame. */
	@Override
	public float step(float dt) {
		float left = dt;
		while (index < actions.length) {
			left = actions[index].step(left);
			if (left < 0)
				return -1;
			if (++index < actions.length)
				actions[index].start(target);
		}
		return left;
	}
}
