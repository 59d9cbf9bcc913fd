/* Stand-in for the WiYun engine's action with a duration (0 for instant ones). */
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
