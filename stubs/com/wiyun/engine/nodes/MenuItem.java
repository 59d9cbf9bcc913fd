/* Stand-in for the WiYun engine's menu item: a node that a tap inside it activates. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public abstract class MenuItem extends Node {
	protected TargetSelector selector;

	void activate() {
		if (selector != null)
			selector.invoke();
	}
}
