/* Stand-in for the WiYun engine's instant action: done at its first step. */
package com.wiyun.engine.actions;

public abstract class InstantAction extends FiniteTimeAction {
	@Override
	public float step(float dt) {
		execute();
		return dt;
	}

	protected abstract void execute();
}
