/* Stand-in for the WiYun engine's type: a point in engine coordinates (y grows upward). */
package com.wiyun.engine.types;

public class WYPoint {
	public float x;
	public float y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
