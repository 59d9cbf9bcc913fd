/*
 * Stand-in for the WiYun engine's director: keeps the scene stack, runs a frame clock on the main
 * looper that steps the running scene's schedules and actions, and hands the view's touches,
 * flings and the back key to the running scene. No drawing.
 */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Director {
	/** 50 frames a second: 20 ms divides the game's 0.1 s ticks and 3 s splash exactly. */
	private static final long FRAME_MS = 20;
	private static final Director instance = new Director();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Scene> scenes = new ArrayList<Scene>();
	private Context context;
	private View view;
	private long lastFrame;
	private MotionEvent down;
	private MenuItem pressed;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			long dt = now - lastFrame;
			lastFrame = now;
			Scene running = getRunningScene();
			if (running != null)
				for (Node node : nodesOf(running))
					if (node.isIn(running))
						node.tick(dt, running);
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** Takes the view that shows the engine: its context, size and touches. Starts afresh. */
	public void attachInView(View view) {
		this.view = view;
		context = view.getContext();
		scenes.clear();
		down = null;
		pressed = null;
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	public Context getContext() {
		return context;
	}

	/** The view's size once laid out, the display's before. */
	public WYSize getWindowSize() {
		if (view != null && view.getWidth() > 0)
			return new WYSize(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new WYSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** View coordinates (y down) to the engine's (y up). */
	public WYPoint convertToGL(float x, float y) {
		return new WYPoint(x, getWindowSize().height - y);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		scenes.clear();
		scenes.add(scene);
	}

	public void replaceScene(Scene scene) {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1);
		scenes.add(scene);
	}

	public void pushScene(Scene scene) {
		scenes.add(scene);
	}

	public void popScene() {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1);
	}

	public void end() {
		scenes.clear();
		handler.removeCallbacks(frame);
	}

	/** The back key: true when the running scene handled it. */
	public boolean onBackButton() {
		Scene running = getRunningScene();
		return running != null && running.onBackButton();
	}

	/**
	 * A touch down goes to the topmost menu item under it, else to touch-enabled nodes by
	 * priority, highest first, until one takes it. Lifting on the pressed item activates it;
	 * lifting further than the touch slop from the down point is a fling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		Scene running = getRunningScene();
		if (running == null)
			return false;
		WYPoint point = convertToGL(event.getX(), event.getY());
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down = MotionEvent.obtain(event);
			pressed = menuItemAt(running, point);
			if (pressed == null)
				for (Node node : touchNodes(running))
					if (node.wyTouchesBegan(event))
						break;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && down != null) {
			MenuItem item = pressed;
			pressed = null;
			if (item != null) {
				if (item == menuItemAt(running, point))
					item.activate();
			} else {
				fling(running, down, event);
			}
			down = null;
		}
		return true;
	}

	private void fling(Scene running, MotionEvent e1, MotionEvent e2) {
		float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
		if (Math.hypot(dx, dy) <= ViewConfiguration.get(context).getScaledTouchSlop())
			return;
		float seconds = Math.max(1, e2.getEventTime() - e1.getEventTime()) / 1000f;
		for (Node node : nodesOf(running))
			if (node instanceof PageControl)
				((PageControl) node).fling(dx, dy);
		if (running.isGestureEnabled())
			running.onFling(e1, e2, dx / seconds, dy / seconds);
	}

	private MenuItem menuItemAt(Scene running, WYPoint point) {
		List<Node> nodes = nodesOf(running);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Node node = nodes.get(i);
			if (node instanceof Menu && visible(node)) {
				MenuItem item = ((Menu) node).itemAt(point.x, point.y);
				if (item != null)
					return item;
			}
		}
		return null;
	}

	private List<Node> touchNodes(Scene running) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodesOf(running))
			if (node.isTouchEnabled() && visible(node))
				result.add(node);
		Collections.sort(result, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return b.getTouchPriority() - a.getTouchPriority();
			}
		});
		return result;
	}

	private static boolean visible(Node node) {
		for (Node n = node; n != null; n = n.getParent())
			if (!n.isVisible())
				return false;
		return true;
	}

	/** The tree breadth first, siblings in z order. */
	private static List<Node> nodesOf(Node root) {
		List<Node> result = new ArrayList<Node>();
		result.add(root);
		for (int i = 0; i < result.size(); i++) {
			List<Node> children = result.get(i).children;
			result.addAll(children);
		}
		return result;
	}
}
