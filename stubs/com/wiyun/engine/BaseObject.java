/*
 * Stand-in for the WiYun 2D engine (com.wiyun.engine), which cannot be had here: a plain Java
 * node tree, clock and action runner with no drawing, written from the game's own calls.
 */
package com.wiyun.engine;

/** Common base of the stand-in's objects. Memory is the JVM's, so releasing is a no-op. */
public class BaseObject {
	public BaseObject autoRelease() {
		return this;
	}

	public BaseObject autoRelease(boolean release) {
		return this;
	}
}
