/* Stand-in for the WiYun engine's action: waits. */
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	public static DelayTime make(float duration) {
		DelayTime action = new DelayTime();
		action.duration = duration;
		return action;
	}
}
