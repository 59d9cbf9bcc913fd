package net.zaltetia.ly_fruitclearmm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.MenuItem;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.lang.reflect.Field;
import java.time.Duration;

import mm.vending.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game from its launcher and drives it as a player would: touches, flings, time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected WiFruitClearActivity activity;
	protected ShareUtil store;

	@Before
	public void startAtMenu() {
		activity = Robolectric.buildActivity(WiFruitClearActivity.class).setup().get();
		store = new ShareUtil(activity);
		idle(3000);
	}

	@After
	public void unpaid() {
		Purchase.setPaidForTest(false);
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static Scene running() {
		return Director.getInstance().getRunningScene();
	}

	private View view() {
		return activity.findViewById(android.R.id.content);
	}

	private void touch(int action, float x, float glY, long downTime) {
		float y = Director.getInstance().getWindowSize().height - glY;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		((android.view.ViewGroup) view()).getChildAt(0).dispatchTouchEvent(event);
	}

	/** A tap at a point in the engine's coordinates (y up). */
	protected void tap(float x, float glY) {
		long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, glY, downTime);
		touch(MotionEvent.ACTION_UP, x, glY, downTime);
		idle(20);
	}

	/** A swipe from one point to another within 0.1 s. */
	protected void fling(float x1, float y1, float x2, float y2) {
		long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, downTime);
		idle(100);
		touch(MotionEvent.ACTION_UP, x2, y2, downTime);
		idle(20);
	}

	protected void tap(MenuItem item) {
		Node menu = item.getParent();
		tap(menu.getPositionX() + item.getPositionX(), menu.getPositionY() + item.getPositionY());
	}

	/** The last menu item of the running scene that shows this image. */
	protected static MenuItemSprite button(int drawable) {
		MenuItemSprite found = find(running(), drawable);
		if (found == null)
			throw new AssertionError("no button " + drawable + " in " + running());
		return found;
	}

	private static MenuItemSprite find(Node node, int drawable) {
		MenuItemSprite found = null;
		for (Node child : node.getChildren()) {
			if (child instanceof MenuItemSprite && ((MenuItemSprite) child).getNormalResId() == drawable)
				found = (MenuItemSprite) child;
			MenuItemSprite inner = find(child, drawable);
			if (inner != null)
				found = inner;
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object target, String name) {
		try {
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return (T) f.get(target);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}
}
