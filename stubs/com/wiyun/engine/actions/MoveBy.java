/* Stand-in for the WiYun engine's action: moves its node by an offset from where it starts. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	private float dx, dy, startX, startY;

	public static MoveBy make(float duration, float dx, float dy) {
		MoveBy action = new MoveBy();
		action.duration = duration;
		action.dx = dx;
		action.dy = dy;
		return action;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	@Override
	protected void update(float t) {
		target.setPosition(startX + dx * t, startY + dy * t);
	}
}
