/*
 * Plays level mode through the touch screen: swaps that fail or clear, passing, running out of
 * time, pausing, the back key, re-dealing a board with no move, and the tools. Where a case is
 * rare on a random deal, a test sets fields of the board or scene directly. It then waits with
 * idle or settle for the scene's ticks to act.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PlayTest extends GameTest {
	@Test
	public void swapsClearScoreAndRefill() {
		openLevels();
		tapLevel(1);
		game = (LevelMode) running();
		// Before the first tap the ready image is up, and the clock stays at its full value for a
		// whole second.
		assertEquals(Param.Enum_GameStatus.READY, game.gameStatus);
		assertNotNull(game.getChild(game.READY_TAG));
		int full = game.currentTime;
		idle(1000);
		assertEquals(full, game.currentTime);
		// A tap on the board removes the ready image and starts the clock.
		tap(160, 200);
		idle(500);
		assertEquals(Param.Enum_GameStatus.RUN, game.gameStatus);
		assertNull(game.getChild(game.READY_TAG));
		assertTrue(game.currentTime < full);

		// no line: the pair swaps and comes back
		FruitItem[] pair = findSwap(false, false);
		tapFruit(pair[0]);
		tapFruit(pair[1]);
		settle();
		// The swapped-back fruit is the same object under its old key, and its sprite has slid
		// back to its own x.
		assertSame(pair[0], at(pair[0].rowIndex, pair[0].colIndex));
		assertEquals(pair[0].xPoint, pair[0].fruitSprite.getPositionX(), 0.01f);
		assertEquals(0, game.thisScore);

		// a line: it clears, scores, counts toward the targets, and the columns refill
		for (int i = 0; i < 10 && findSwap(true, true) == null; i++) {
			// Clearing moves reshape the board. So up to ten of them are made, until some swap
			// would clear a line of a target fruit, which the counts below need.
			pair = findSwap(true, false);
			tapFruit(pair[0]);
			tapFruit(pair[1]);
			settle();
		}
		pair = findSwap(true, true);
		int score = game.thisScore, counted = cleared();
		Set<FruitItem> before = new HashSet<FruitItem>(board().values());
		tapFruit(pair[0]);
		tapFruit(pair[1]);
		settle();
		// Three or more target fruit are counted, and each counted fruit earns at least 4 points:
		// clearing 3 raises the score by at least 12.
		assertTrue(cleared() >= counted + 3);
		assertTrue(game.thisScore >= score + 4 * (cleared() - counted));
		Set<FruitItem> after = new HashSet<FruitItem>(board().values());
		after.removeAll(before);
		// Refilling puts new FruitItem objects on the board, at least three of them here.
		assertTrue(after.size() >= 3);
		for (FruitItem item : board().values()) {
			// Once settled, every sprite hangs on the scene at its slot's y.
			assertSame(game, item.fruitSprite.getParent());
			assertEquals(item.yPoint, item.fruitSprite.getPositionY(), 0.01f);
		}

		// a touch down on one fruit and a fling toward its neighbour swaps them too
		pair = findSwap(true, false);
		score = game.thisScore;
		fling(pair[0].xPoint, pair[0].yPoint, pair[1].xPoint, pair[1].yPoint);
		settle();
		assertTrue(game.thisScore > score);
	}

	@Test
	public void passShowsTheResultStoresItAndGoesOn() {
		playLevel(1);
		meetTargets();
		assertEquals(Param.Enum_GameStatus.PASS, game.gameStatus);
		// The shown and stored result adds the remaining time, the combo score and the level's
		// score: for example, time 300, combo 20 and score 150 give 470.
		int total = game.currentTime + game.combo_score + game.thisScore;
		idle(3500);
		int stars = 0;
		for (Node node : game.getChildren())
			if (node instanceof Sprite && ((Sprite) node).getTexture().getResId() == R.drawable.b_star1
					&& node.isVisible())
				stars++;
		assertTrue(dialogTexts(game).containsAll(Arrays.asList(game.currentTime + "", game.combo_score + "",
				game.thisScore + "", total + "")));
		assertTrue(stars >= 1);
		assertEquals(total, store.getLevelsScore(1));
		assertEquals(1, store.getTopLevel());

		tap(button(R.drawable.btn_next));
		assertEquals(2, game.currentlevel);
		assertEquals(Param.Enum_GameStatus.READY, game.gameStatus);
		assertNull(game.getChild(game.DIALOG_TAG));
	}

	@Test
	public void timeOutFailsThenAgainAndExit() {
		playLevel(1);
		Set<FruitItem> first = new HashSet<FruitItem>(board().values());
		// 46 s outlasts level 1's 45 s clock.
		idle(46000);
		assertEquals(Param.Enum_GameStatus.OVER, game.gameStatus);
		Set<Integer> cryFrames = new HashSet<Integer>();
		Sprite crying = null;
		// The crying sprite is the last Sprite among the scene's grandchildren. Sampled every 200
		// ms, it shows cry1 and cry2 and nothing else.
		for (Node node : game.getChildren())
			for (Node inner : node.getChildren())
				if (inner instanceof Sprite)
					crying = (Sprite) inner;
		for (int i = 0; i < 4; i++) {
			cryFrames.add(crying.getTexture().getResId());
			idle(200);
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.cry1, R.drawable.cry2)), cryFrames);

		idle(1000);
		tap(button(R.drawable.btn_again));
		assertEquals(Param.Enum_GameStatus.READY, game.gameStatus);
		assertEquals(game.param.LEVEL_TIME, game.currentTime);
		// Again deals a new board: none of the first deal's FruitItem objects remains.
		first.retainAll(board().values());
		assertTrue(first.isEmpty());

		tap(160, 200);
		idle(47000);
		tap(button(R.drawable.btn_exit));
		assertTrue(running() instanceof LevelScene);
	}

	@Test
	public void pauseHoldsTheClockAndOffersSoundAndMenu() {
		playLevel(1);
		tap(button(R.drawable.btn_paused));
		assertEquals(Param.Enum_GameStatus.PAUSE, game.gameStatus);
		int time = game.currentTime;
		idle(1000);
		assertEquals(time, game.currentTime);
		tap(button(R.drawable.p_continue));
		assertEquals(Param.Enum_GameStatus.RUN, game.gameStatus);
		idle(1000);
		assertTrue(game.currentTime < time);

		tap(button(R.drawable.btn_paused));
		idle(1000);
		// The pause menu's second item, next to continue, is the sound toggle.
		MenuItemToggle sound = (MenuItemToggle) button(R.drawable.p_continue).getParent().getChildren().get(1);
		tap(sound);
		assertFalse(store.GetSoundSetting());
		tap(button(R.drawable.p_backmenu));
		assertTrue(running() instanceof MenuScene);
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		playLevel(1);
		pressBack();
		// The back key has paused the level and opened a dialog. Cancel resumes play and removes
		// the dialog; confirm leaves for the level select.
		assertEquals(Param.Enum_GameStatus.PAUSE, game.gameStatus);
		idle(1000);
		tap(button(R.drawable.btn_cancel));
		assertEquals(Param.Enum_GameStatus.RUN, game.gameStatus);
		assertNull(game.getChild(game.DIALOG_TAG));

		pressBack();
		idle(1000);
		tap(button(R.drawable.btn_confirm));
		assertTrue(running() instanceof LevelScene);
	}

	@Test
	public void aBoardWithNoMoveIsDealtAgain() {
		playLevel(1);
		settle();
		int[] types = game.param.level_fruitTypes;
		for (FruitItem item : board().values()) {
			// Type (row + 2 col) mod 5 over five of the level's types leaves no move, as
			// RulesTest's deadBoard checks. With tools cleared, no tap can clear on its own
			// either.
			item.fruitType = types[(item.rowIndex + 2 * item.colIndex) % 5];
			item.hasTools = false;
		}
		FruitClearUtil rules = new FruitClearUtil(activity);
		assertFalse(rules.checkHasClear(board()));
		Set<FruitItem> dead = new HashSet<FruitItem>(board().values());

		game.isJuged = false; // as after a settled move
		// The next judge finds no move and deals again. Afterwards the board has a move, and no
		// old FruitItem is left.
		idle(200);
		assertTrue(rules.checkHasClear(board()));
		dead.retainAll(board().values());
		assertTrue(dead.isEmpty());
	}

	/** Whether every fruit that stood in one row (or column) is gone. */
	private boolean lineGone(Set<FruitItem> gone, HashMap<FruitItem, Integer> lineOf) {
		// A line counts as gone when every fruit recorded for its index is missing from the board.
		for (int line = 0; line < Param.MAX_ROW; line++) {
			boolean all = true;
			for (FruitItem item : lineOf.keySet())
				if (lineOf.get(item) == line && !gone.contains(item))
					all = false;
			if (all)
				return true;
		}
		return false;
	}

	@Test
	public void toolsClearAColourAColumnOrARow() {
		// the challenge round: its targets are never met, so no pass cuts the play short
		tap(button(R.drawable.btn_challenge));
		game = (GameScene) running();
		tap(160, 200);
		settle();

		// colour: a single tap on the tool fruit clears every fruit of its random type
		FruitItem tool = at(3, 3);
		int[] types = game.param.level_fruitTypes;
		// The colour is the first of the level's first two types that differs from the tool
		// fruit's own type.
		int colour = types[0] == tool.fruitType ? types[1] : types[0];
		tool.hasTools = true;
		tool.toolType = 1;
		tool.randomType = colour;
		Set<FruitItem> ofColour = new HashSet<FruitItem>();
		for (FruitItem item : board().values())
			if (item.fruitType == colour)
				ofColour.add(item);
		// One tap fires tool 1: every fruit of randomType, and the tool fruit itself, leave the
		// board.
		tapFruit(tool);
		settle();
		ofColour.add(tool);
		ofColour.retainAll(board().values());
		assertTrue(ofColour.isEmpty());

		// column (tool 2) and row (tool 3): a line through a tool fruit clears its column or row
		for (int toolType = 2; toolType <= 3; toolType++) {
			// a tool caught in another tool's sweep does not fire: only the pair carries tools
			for (FruitItem item : board().values())
				item.hasTools = false;
			FruitItem[] pair = findSwap(true, false);
			// Each other fruit is recorded by column for tool 2 and by row for tool 3. The pair is
			// left out, since the swap moves it.
			HashMap<FruitItem, Integer> lineOf = new HashMap<FruitItem, Integer>();
			for (FruitItem item : board().values())
				if (item != pair[0] && item != pair[1])
					lineOf.put(item, toolType == 2 ? item.colIndex : item.rowIndex);
			for (FruitItem item : pair) {
				item.hasTools = true;
				item.toolType = toolType;
			}
			tapFruit(pair[0]);
			tapFruit(pair[1]);
			settle();
			Set<FruitItem> gone = new HashSet<FruitItem>(lineOf.keySet());
			gone.removeAll(board().values());
			assertTrue(lineGone(gone, lineOf));
		}
	}
}
