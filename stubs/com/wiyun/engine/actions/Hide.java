/* Stand-in for the WiYun engine's action: hides its node. */
package com.wiyun.engine.actions;

public class Hide extends InstantAction {
	public static Hide make() {
		return new Hide();
	}

	@Override
	protected void execute() {
		target.setVisible(false);
	}
}
