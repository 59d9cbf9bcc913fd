package net.zaltetia.ly_fruitclearmm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.MenuItem;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.ArrayList;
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

	/** The back key, as Android delivers it to the Activity. */
	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	protected void tap(MenuItem item) {
		Node menu = item.getParent();
		tap(menu.getPositionX() + item.getPositionX(), menu.getPositionY() + item.getPositionY());
	}

	/** The last menu item of the running scene that shows this image. */
	protected static MenuItemSprite button(int drawable) {
		MenuItemSprite found = find(drawable);
		if (found == null)
			throw new AssertionError("no button " + drawable + " in " + running());
		return found;
	}

	protected static MenuItemSprite find(int drawable) {
		return find(running(), drawable);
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

	protected GameScene game;

	/** From the menu to the level select. */
	protected LevelScene openLevels() {
		tap(button(R.drawable.levelpic));
		return (LevelScene) running();
	}

	/** Taps slot (col, row) of the grid where the scene draws it. */
	protected void tapSlot(LevelScene scene, int col, int row) {
		float[][] xs = field(scene, "levelCellXPoint");
		float[][] ys = field(scene, "levelCellYPoint");
		tap(xs[col][row], ys[col][row]);
		idle(100);
	}

	/** Taps a level on the page that the level select shows. */
	protected void tapLevel(int level) {
		int slot = (level - 1) % Param.PAGE_NUM;
		tapSlot((LevelScene) running(), slot % 3, slot / 3);
	}

	/** From the menu to a level, past its ready image. */
	protected void playLevel(int level) {
		openLevels();
		startLevel(level);
	}

	/** From the level select to a level, past its ready image. */
	protected void startLevel(int level) {
		tapLevel(level);
		game = (LevelMode) running();
		tap(160, 200);
		idle(500);
	}

	/** Every target of the level met: it passes at the next idle tick. */
	protected void meetTargets() {
		for (String type : game.clearCount.keySet())
			game.clearCount.put(type, game.param.LEVEL_CLEARCOUNT.get(type));
		idle(200);
	}

	protected HashMap<String, FruitItem> board() {
		return field(game, "mHashMap");
	}

	protected FruitItem at(int row, int col) {
		return board().get(row + "" + col);
	}

	/** A pair of plain neighbours whose swap clears a line (or clears nothing), or null. */
	protected FruitItem[] findSwap(boolean clears, boolean targetLine) {
		FruitClearUtil rules = new FruitClearUtil(activity);
		for (int row = 0; row < Param.MAX_ROW; row++)
			for (int col = 0; col < Param.MAX_COL; col++)
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 } }) {
					FruitItem a = at(row, col), b = at(row + d[0], col + d[1]);
					if (b == null || a.hasTools || b.hasTools || a.fruitType == b.fruitType)
						continue;
					if (targetLine && !makesTargetLine(rules, a, b))
						continue;
					if (rules.isClear(new ArrayList<FruitItem>(Arrays.asList(a, b)), board()) == clears)
						return new FruitItem[] { a, b };
				}
		return null;
	}

	/** Whether swapping a and b, tried on a copy of the board, makes a line of a target fruit. */
	private boolean makesTargetLine(FruitClearUtil rules, FruitItem a, FruitItem b) {
		HashMap<String, FruitItem> copy = new HashMap<String, FruitItem>();
		for (FruitItem item : board().values())
			copy.put(item.rowIndex + "" + item.colIndex, new FruitItem(item.fruitType, item.rowIndex, item.colIndex));
		ArrayList<FruitItem> pair = new ArrayList<FruitItem>(Arrays.asList(
				copy.get(a.rowIndex + "" + a.colIndex), copy.get(b.rowIndex + "" + b.colIndex)));
		rules.setExchangeItem(pair, copy);
		for (FruitItem moved : pair)
			if (game.clearCount.containsKey(moved.fruitType + "") && (!rules.checkHorizontal(moved, copy).isEmpty()
					|| !rules.checkVertical(moved, copy).isEmpty()))
				return true;
		return false;
	}

	protected void tapFruit(FruitItem item) {
		tap(item.xPoint, item.yPoint);
	}

	/** Waits until the board has cleared, refilled and settled. */
	protected void settle() {
		for (int i = 0; i < 100 && !(game.action == Param.Enum_Action.NONE && game.isJuged); i++)
			idle(100);
	}

	protected int cleared() {
		int sum = 0;
		for (int count : game.clearCount.values())
			sum += count;
		return sum;
	}

	/** The texts of the labels in the scene's dialog. */
	protected static Set<String> dialogTexts(GameScene scene) {
		Set<String> texts = new HashSet<String>();
		for (Node node : scene.getChildren())
			if (node instanceof AtlasLabel && node.getTag() == scene.DIALOG_TAG)
				texts.add(((AtlasLabel) node).getText());
		return texts;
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
