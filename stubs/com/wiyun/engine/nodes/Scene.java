/*
 * Stand-in for the WiYun engine's scene: the root node that the Director runs. It fills the
 * window, and gets the back key and, when gesture-enabled, fling gestures.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

public class Scene extends Node {
	private boolean gestureEnabled;

	public Scene() {
		width = Director.getInstance().getWindowSize().width;
		height = Director.getInstance().getWindowSize().height;
	}

	public void setGestureEnabled(boolean enabled) {
		gestureEnabled = enabled;
	}

	boolean isGestureEnabled() {
		return gestureEnabled;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/** True when the scene handled the back key. */
	protected boolean onBackButton() {
		return false;
	}
}
