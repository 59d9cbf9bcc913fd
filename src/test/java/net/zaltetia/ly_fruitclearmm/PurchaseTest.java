/*
 * Checks paid items through Purchase's test switch, which GameTest turns off after each test.
 * Levels past the free limit unlock from the level select and from the pass dialog. The hint and
 * time tools are bought, then used once per game. An unpaid order ends in IAPHandler's failure
 * toast.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import mm.vending.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTest {
	private static boolean waiting() {
		// True while the latest dialog, such as the billing progress dialog, is still on screen.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void fullVersionFromLevelSelect() {
		// With top level 4, tapping level 5 starts an order. Unpaid, the select stays, no dialog
		// is left showing, and the free level stays LOCK_LEVEL.
		store.setTopLevel(4);
		openLevels();
		tapLevel(5);
		assertTrue(running() instanceof LevelScene);
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(waiting());
		assertEquals(Param.LOCK_LEVEL, store.getFreeLevel());

		Purchase.setPaidForTest(true);
		tapLevel(5);
		assertEquals(5, ((LevelMode) running()).currentlevel);
		// A paid order raises the free level to TOTAL_LEVELS and opens the level.
		assertEquals(Param.TOTAL_LEVELS, store.getFreeLevel());
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextPastTheFreeLimitNeedsThePurchase() {
		store.setTopLevel(3);
		playLevel(4);
		meetTargets();
		idle(2000);
		tap(button(R.drawable.btn_next));
		idle(100);
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		assertNotEquals(Param.Enum_GameStatus.READY, game.gameStatus);

		Purchase.setPaidForTest(true);
		// From the pass screen the back key returns to the level select, where startLevel picks
		// level 4 again.
		pressBack();
		startLevel(4);
		meetTargets();
		idle(2000);
		tap(button(R.drawable.btn_next));
		idle(100);
		assertEquals(5, game.currentlevel);
		assertEquals(Param.Enum_GameStatus.READY, game.gameStatus);
	}

	@Test
	public void hintToolIsBoughtThenUsedOncePerGame() {
		playLevel(1);
		tap(button(R.drawable.glass2));
		idle(100);
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.getToolTip());

		Purchase.setPaidForTest(true);
		tap(button(R.drawable.glass2));
		idle(100);
		// A bought hint pack holds 5 uses and replaces the glass2 button with glass1.
		assertEquals(5, store.getToolTip());
		assertNotNull(button(R.drawable.glass1));
		assertNull(find(R.drawable.glass2));

		tap(button(R.drawable.glass1));
		assertEquals(4, store.getToolTip());
		FruitItem hint = new FruitClearUtil(activity).getHasClear(board());
		// The border's tag is BORDER_TAG followed by the hint's row and column, so a hint at row
		// 2, column 5 ends its tag in 25.
		Node border = game.getChild(Integer.parseInt(game.BORDER_TAG + "" + hint.rowIndex + hint.colIndex));
		assertEquals(R.drawable.mask, ((Sprite) border).getTexture().getResId());
		assertEquals(hint.xPoint, border.getPositionX(), 0.01f);

		tap(button(R.drawable.glass1));
		assertEquals("每次游戏只允许使用一次配对助手道具！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, store.getToolTip());
	}

	@Test
	public void timeToolAddsFiftySecondsOncePerGame() {
		store.setTopLevel(3);
		playLevel(4);
		Purchase.setPaidForTest(true);
		tap(button(R.drawable.clock2));
		idle(100);
		assertEquals(5, store.getToolTime());

		idle(56000);
		int time = game.currentTime;
		tap(button(R.drawable.clock));
		// The tool adds 500 to currentTime. One tick may pass in between, hence the tolerance of
		// 1.
		assertTrue(Math.abs(time + 500 - game.currentTime) <= 1);
		assertEquals(4, store.getToolTime());
		tap(button(R.drawable.clock));
		assertEquals("每次游戏只允许使用一次时间延长道具！", ShadowToast.getTextOfLatestToast());
		assertTrue(game.currentTime <= time + 500);
	}
}
