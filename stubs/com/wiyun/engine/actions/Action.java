/*
 * Stand-in for the WiYun engine's action: runs on a node, stepped by the Director's clock.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseObject {
	protected Node target;

	public void start(Node target) {
		this.target = target;
	}

	/** Advances by dt seconds: the time left over once done, or -1 while still running. */
	public abstract float step(float dt);
}
