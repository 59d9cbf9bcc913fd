/*
 * Stand-in for the WiYun engine's node: a tree of children kept in z order, a position (a
 * child's is relative to its parent), a size, visibility, the node's running actions and its
 * schedules. The Director's clock steps them while the node is in the running scene. No drawing.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends BaseObject {
	private Node parent;
	final List<Node> children = new ArrayList<Node>();
	private int z;
	private int tag = -1;
	private float x, y;
	private float anchorX = 0.5f, anchorY = 0.5f;
	private float scale = 1;
	private boolean visible = true;
	private boolean touchEnabled;
	private int touchPriority;
	protected float width, height;
	final List<Action> actions = new ArrayList<Action>();
	final List<Timer> timers = new ArrayList<Timer>();

	/** A schedule: its selector runs every interval, or once. Times are counted in ms. */
	static class Timer {
		final TargetSelector selector;
		final long intervalMs;
		final boolean once;
		long elapsedMs;

		Timer(TargetSelector selector, float interval, boolean once) {
			this.selector = selector;
			this.intervalMs = Math.round(interval * 1000);
			this.once = once;
		}
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		if (child.parent != null)
			child.parent.children.remove(child);
		child.parent = this;
		child.z = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		children.add(i, child);
	}

	public void addChild(Node child, int z, int tag) {
		child.tag = tag;
		addChild(child, z);
	}

	public Node getChild(int tag) {
		for (Node child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public void removeChild(int tag, boolean cleanup) {
		Node child = getChild(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child != null && children.remove(child)) {
			child.parent = null;
			if (cleanup)
				child.cleanup();
		}
	}

	private void cleanup() {
		actions.clear();
		timers.clear();
		for (Node child : children)
			child.cleanup();
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Dithering only matters to a renderer. */
	public void setDither(boolean dither) {
	}

	/** Contains a point in its parent's coordinates, by its anchor and scaled size. */
	boolean hitTest(float px, float py) {
		float w = width * scale, h = height * scale;
		float left = x - w * anchorX, bottom = y - h * anchorY;
		return px >= left && px <= left + w && py >= bottom && py <= bottom + h;
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void schedule(TargetSelector selector, float interval) {
		timers.add(new Timer(selector, interval, false));
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		timers.add(new Timer(selector, delay, true));
	}

	public void unschedule(TargetSelector selector) {
		for (int i = timers.size() - 1; i >= 0; i--)
			if (timers.get(i).selector == selector)
				timers.remove(i);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	/** A touch-enabled node gets the touch down here; true takes it from nodes of lower priority. */
	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	/** Steps the schedules and actions by dtMs, while the node stays in the running scene. */
	void tick(long dtMs, Scene running) {
		for (Timer timer : new ArrayList<Timer>(timers)) {
			timer.elapsedMs += dtMs;
			while (timer.elapsedMs >= timer.intervalMs && timers.contains(timer) && isIn(running)) {
				timer.elapsedMs -= timer.intervalMs;
				if (timer.once)
					timers.remove(timer);
				timer.selector.invoke();
				if (timer.intervalMs <= 0)
					break;
			}
		}
		for (Action action : new ArrayList<Action>(actions)) {
			if (!actions.contains(action) || !isIn(running))
				continue;
			if (action.step(dtMs / 1000f) >= 0)
				actions.remove(action);
		}
	}

	boolean isIn(Scene scene) {
		Node n = this;
		while (n.parent != null)
			n = n.parent;
		return n == scene;
	}
}
