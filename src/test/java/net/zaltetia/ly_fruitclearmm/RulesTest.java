/*
 * Tests FruitClearUtil, ShareUtil and Param directly, on boards built by hand. A level is played
 * only to check the penalty for a pick that cannot swap.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mm.vending.Purchase;

import org.junit.Test;

/** The rules that play rests on: lines and swaps, stars and stored progress, targets, penalties. */
public class RulesTest extends GameTest {
	/** A board with no move: type (row + 2 col) mod 5. */
	private static HashMap<String, FruitItem> deadBoard() {
		// Keys are the row and column joined as text, as in the game's own map; for example, "34"
		// is row 3, column 4.
		HashMap<String, FruitItem> map = new HashMap<String, FruitItem>();
		for (int row = 0; row < Param.MAX_ROW; row++)
			for (int col = 0; col < Param.MAX_COL; col++) {
				// Along a row the type steps by 2 mod 5, and down a column by 1, so row 0 reads 0,
				// 2, 4, 1, 3.
				FruitItem item = new FruitItem((row + 2 * col) % 5, row, col);
				item.hasTools = false;
				item.toolType = -1;
				map.put(row + "" + col, item);
			}
		return map;
	}

	private static ArrayList<FruitItem> pair(HashMap<String, FruitItem> map, String a, String b) {
		return new ArrayList<FruitItem>(Arrays.asList(map.get(a), map.get(b)));
	}

	@Test
	public void linesAndSwaps() {
		FruitClearUtil rules = new FruitClearUtil(activity);
		HashMap<String, FruitItem> map = deadBoard();
		assertFalse(rules.checkHasClear(map));
		assertNull(rules.getHasClear(map));

		// 7 7 at (0,0),(0,1) and 7 below (0,2): swapping (0,2) with (1,2) makes a row of three
		for (String key : new String[] { "00", "01", "12" })
			map.get(key).fruitType = 7;
		assertTrue(rules.checkHasClear(map));
		// Only neighbours can swap: (1,2) is below (0,2), (1,3) is diagonal to it, and (0,4) is
		// two columns away.
		assertTrue(rules.isExchange(pair(map, "02", "12")));
		assertFalse(rules.isExchange(pair(map, "02", "13")));
		assertFalse(rules.isExchange(pair(map, "02", "04")));
		assertTrue(rules.isClear(pair(map, "02", "12"), map));
		assertFalse(rules.isClear(pair(map, "02", "03"), map));
		assertTrue(rules.checkHorizontal(map.get("00"), map).isEmpty());

		FruitItem moved = map.get("12");
		rules.setExchangeItem(pair(map, "02", "12"), map);
		// setExchangeItem moves the items within the map. The fruit from (1,2) now sits under key
		// "02", completing the row of three 7s.
		assertSame(moved, map.get("02"));
		assertEquals(3, rules.checkHorizontal(moved, map).size());
		assertTrue(rules.checkVertical(moved, map).isEmpty());
	}

	private int stars(int score, int level, boolean dialog) {
		Sprite[] sprites = store.getScoreSprite(score, level, dialog);
		// Null sprites count as no stars. Otherwise, lit stars are b_star1 in the dialog and star1
		// on the level select.
		if (sprites == null)
			return 0;
		int lit = 0;
		for (Sprite sprite : sprites) {
			int image = sprite.getTexture().getResId();
			if (image == (dialog ? R.drawable.b_star1 : R.drawable.star1))
				lit++;
		}
		return lit;
	}

	@Test
	public void starsAndStoredProgress() {
		// level 1: 45 s and 20 fruit give bases 225 + 60 = 285 and 450 + 60 = 510
		assertEquals(0, stars(0, 1, true));
		// 285 gives one star, 286 through 509 give two, and 510 gives three. So two stars need
		// more than the first base, and three need at least the second.
		assertEquals(1, stars(285, 1, true));
		assertEquals(2, stars(286, 1, false));
		assertEquals(2, stars(509, 1, true));
		assertEquals(3, stars(510, 1, false));
		assertEquals(0, stars(510, Param.TOTAL_LEVELS + 1, true));

		store.setTopLevel(3);
		store.setTopLevel(2);
		// Top level, a level's score and the best score each keep the larger of two writes.
		assertEquals(3, store.getTopLevel());
		store.setLevelsScore(400, 1);
		store.setLevelsScore(300, 1);
		assertEquals(400, store.getLevelsScore(1));
		assertEquals(Param.LOCK_LEVEL, store.getFreeLevel());
		store.SetBestScore(50);
		store.SetBestScore(20);
		assertEquals(50, store.GetBestScore());
	}

	@Test
	public void targetsSplitTheLevelsCountOverItsTypes() {
		Param param = new Param();
		param.initLevelInfo(22, store); // 250 fruit over 4 types: 62, 62, 62 and 64
		int sum = 0, extra = 0;
		for (int count : param.LEVEL_CLEARCOUNT.values()) {
			sum += count;
			if (count != 62)
				extra = count;
		}
		assertEquals(4, param.LEVEL_CLEARCOUNT.size());
		assertEquals(250, sum);
		// 250 / 4 is 62 with 2 left over, and the leftover goes to one type, making 64.
		assertEquals(64, extra);
		for (int type : param.level_clearTypes)
			assertTrue(param.LEVEL_CLEARCOUNT.containsKey(type + ""));

		param.initLevelInfo(-1, store); // the challenge: all eight fruit
		assertEquals(8, param.LEVEL_CLEARCOUNT.size());
		assertEquals(1000, param.LEVEL_TIME);
	}

	@Test
	public void picksThatCannotSwapCostThePenaltyTime() {
		store.setTopLevel(5);
		Purchase.setPaidForTest(true);
		openLevels();
		startLevel(6);
		// With top level 5 and the paid switch, level 6 opens; its penalty time is 5.
		assertEquals(5, game.param.LEVEL_PUBLISH_TIME);
		settle();
		at(0, 0).hasTools = false; // a colour tool would clear on its own tap
		at(3, 3).hasTools = false;
		tapFruit(at(0, 0));
		int time = game.currentTime;
		tapFruit(at(3, 3));
		// (0,0) and (3,3) are not neighbours, so the second pick costs 5 from currentTime, within
		// one tick. Afterwards one fruit stays selected.
		assertEquals(time - 5, game.currentTime, 1);
		assertEquals(1, ((ArrayList<?>) field(game, "selectList")).size());
	}
}
