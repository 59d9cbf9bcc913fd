/* Stand-in for the WiYun engine's action: moves its node from one point to another. */
package com.wiyun.engine.actions;


public class MoveTo extends IntervalAction {
	private float startX, startY, endX, endY;

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		MoveTo action = new MoveTo();
		action.duration = duration;
		action.startX = startX;
		action.startY = startY;
		action.endX = endX;
		action.endY = endY;
		return action;
	}

	@Override
	protected void update(float t) {
		target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
