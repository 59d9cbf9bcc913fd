/* Stand-in for the WiYun engine's action: shows its node. */
package com.wiyun.engine.actions;

public class Show extends InstantAction {
	public static Show make() {
		return new Show();
	}

	@Override
	protected void execute() {
		target.setVisible(true);
	}
}
