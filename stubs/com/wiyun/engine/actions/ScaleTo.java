/* Stand-in for the WiYun engine's action: scales its node from one factor to another. */
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private float from, to;

	public static ScaleTo make(float duration, float from, float to) {
		ScaleTo action = new ScaleTo();
		action.duration = duration;
		action.from = from;
		action.to = to;
		return action;
	}

	@Override
	public ScaleTo reverse() {
		return make(duration, to, from);
	}

	@Override
	protected void update(float t) {
		target.setScale(from + (to - from) * t);
	}
}
