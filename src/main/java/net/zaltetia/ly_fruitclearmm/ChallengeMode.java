/*
 * A timed scene mode built on GameScene. Each updateTime tick lowers currentTime, and once the
 * count drops below zero while action is NONE, TOUCH, JUGE or TIPS, the round ends: the combo
 * bonus is added, the score goes to SetBestScore, and an animated game-over panel appears. Between
 * ticks, updateClearFruit refreshes the score label and the per-type clear counters. initBaseInfo
 * must run before the other overrides, because it creates imageFont and scoreLabel, which
 * drawClearFruit, updateClearFruit, showResultDialog and resetGame dereference. The panel's
 * challenge button restarts through resetGame, which zeroes the score.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;

/**
 * 挑战模式
 * Project Name: ly_fruitclearm_mm
 * File Name: ChallengeMode.java
 */

public class ChallengeMode extends GameScene {
	private Sprite scoreTitleSprite;
	/**
	 * Shows thisScore; it is created in initBaseInfo and rewritten by updateClearFruit and
	 * resetGame.
	 */
	private AtlasLabel scoreLabel;

	public ChallengeMode() {
		currentlevel = -1;
		initBaseInfo();
		initGame();
	}

	@Override
	public void updateTime(float delay) {
		if (gameStatus == Param.Enum_GameStatus.RUN) {
			// The count is lowered before the end check, so a round ends on the tick where it
			// first goes negative, for example from 0 to -1, as long as the action allows it.
			currentTime--;

			updateTimeProcess();

			// The end check runs only in these four action states; in any other state the count
			// keeps falling below zero, and the round ends on the first later tick whose action is
			// one of these.
			if (action == Param.Enum_Action.NONE || action == Param.Enum_Action.TOUCH
					|| action == Param.Enum_Action.JUGE || action == Param.Enum_Action.TIPS) {
				if (currentTime < 0) {
					// combo_score is folded into the total only here, at the end of the round, and
					// before the best-score call so that it counts toward it.
					thisScore += combo_score;
					shareUtil.SetBestScore(thisScore);
					// The early return after this skips gameLoop and the dead-map check on the
					// final tick.
					unschedule(updateTimeBar);
					gameStatus = Param.Enum_GameStatus.OVER;
					showResultDialog();
					return;
				}
			}

			gameLoop();

			if (!isJuged) {
				action = Param.Enum_Action.JUGE;
				jugedDeadMap();
			}
		}
	}

	@Override
	protected void initBaseInfo() {
		super.initBaseInfo();

		scoreTitleSprite = Sprite.make(R.drawable.point);
		scoreTitleSprite.setPosition(shareUtil.DP(233 - offx),
				shareUtil.DP(502 - offy));
		scoreTitleSprite.setDither(true);
		addChild(scoreTitleSprite);
		scoreTitleSprite.autoRelease();

		// CreateMap20px must run before map20px is read for scoreLabel just below.
		imageFont = new ImageFont();
		imageFont.CreateMap20px();
		scoreLabel = AtlasLabel.make(thisScore + "", texNum20,
				imageFont.map20px);
		scoreLabel.setPosition(shareUtil.DP(286 - offx),
				shareUtil.DP(502 - offy));
		addChild(scoreLabel);
		scoreLabel.autoRelease(true);
	}

	@Override
	protected void drawClearFruit() {
		super.drawClearFruit();

		// Counters start at x=47 and step 32 per type: with three types they sit at 47, 79 and
		// 111, and each count label sits 18 units lower, at 434.
		float initX = 47, initY = 452f;

		for (int i = 0; i < clearTypes.length; i++) {
			// clearCount is keyed by the type as a string, and a missing key makes the unboxing to
			// int throw, so every entry of clearTypes needs a count.
			int clear_count = clearCount.get(clearTypes[i] + "");

			clearSprite[i] = shareUtil.getClearSprite(clearFruits,
					clearTypes[i], true);

			float x = initX + i * 32;

			clearSprite[i].setPosition(shareUtil.DP(x - offx),
					shareUtil.DP(initY - offy));
			addChild(clearSprite[i], CLEAR_FRUIT_TAG, CLEAR_FRUIT_TAG);
			clearSprite[i].autoRelease();

			clearCountLabels[i] = AtlasLabel.make(clear_count + "", texNum10,
					imageFont.mapSelect10px);
			clearCountLabels[i].setPosition(shareUtil.DP(x - offx),
					shareUtil.DP(initY - 18 - offy));
			addChild(clearCountLabels[i], CLEAR_FRUIT_TAG, CLEAR_FRUIT_TAG);
			clearCountLabels[i].autoRelease(true);
		}
	}

	@Override
	protected void updateClearFruit(boolean isFlag) {
		// Reuses the labels made by drawClearFruit instead of recreating them, so drawClearFruit
		// must have filled clearCountLabels first.
		scoreLabel.setText(thisScore + "");

		for (int i = 0; i < clearTypes.length; i++) {
			int clear_count = clearCount.get(clearTypes[i] + "");
			clearCountLabels[i].setText(clear_count + "");
		}
	}

	@Override
	protected void showResultDialog() {
		// The background slides from the bottom edge (y=0) to the screen centre over 0.4 s.
		Sprite dialogBg = Sprite.make(R.drawable.bg_gameover);
		dialogBg.setDither(true);
		dialogBg.setPosition(size.width / 2f, 0);
		dialogBg.runAction((MoveTo) MoveTo.make(0.4f, size.width / 2f, 0,
				size.width / 2f, size.height / 2f).autoRelease());
		addChild(dialogBg, DIALOG_TAG, DIALOG_TAG);
		dialogBg.autoRelease(true);

		Sprite titleSprite = Sprite.make(R.drawable.gameover);
		titleSprite.setDither(true);
		// The title drops from 570 to 415 over 0.6 s, so it finishes after the background.
		titleSprite.runAction((MoveTo) MoveTo.make(0.6f, size.width / 2f,
				shareUtil.DP(570 - offy), size.width / 2f,
				shareUtil.DP(415 - offy)).autoRelease());
		addChild(titleSprite, DIALOG_TAG, DIALOG_TAG);
		titleSprite.autoRelease();

		soundManager.playWin();

		Sprite thisPoint = Sprite.make(R.drawable.get);
		thisPoint.setDither(true);
		thisPoint.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(355
				- offy), shareUtil.DP(115 - offx), shareUtil.DP(355 - offy))
				.autoRelease());
		addChild(thisPoint, DIALOG_TAG, DIALOG_TAG);
		thisPoint.autoRelease(true);

		Sprite bestPoint = Sprite.make(R.drawable.record);
		bestPoint.setDither(true);
		bestPoint.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(325
				- offy), shareUtil.DP(115 - offx), shareUtil.DP(325 - offy))
				.autoRelease());
		addChild(bestPoint, DIALOG_TAG, DIALOG_TAG);
		bestPoint.autoRelease(true);

		AtlasLabel lblThisPoint = AtlasLabel.make(thisScore + "", texNum20,
				imageFont.map20px);
		// The score waits 0.5 s and the best score 0.8 s before each slides from x=320 to x=205,
		// so the numbers arrive one after the other and after the 0.4 s captions.
		IntervalAction pointSeq = Sequence.make(
				((FiniteTimeAction) DelayTime.make(0.5f).autoRelease()),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx),
						shareUtil.DP(355 - offy), shareUtil.DP(205 - offx),
						shareUtil.DP(355 - offy)).autoRelease());
		lblThisPoint.runAction(pointSeq);
		lblThisPoint.autoRelease(true);
		addChild(lblThisPoint, DIALOG_TAG, DIALOG_TAG);

		// This is read back after updateTime has already passed this round's score to
		// SetBestScore.
		int bestScore = shareUtil.GetBestScore();
		AtlasLabel lblBestPoint = AtlasLabel.make(bestScore + "", texNum20,
				imageFont.map20px);
		IntervalAction bestSeq = Sequence.make(
				((FiniteTimeAction) DelayTime.make(0.8f).autoRelease()),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx),
						shareUtil.DP(325 - offy), shareUtil.DP(205 - offx),
						shareUtil.DP(325 - offy)).autoRelease());
		lblBestPoint.runAction(bestSeq);
		lblBestPoint.autoRelease(true);
		addChild(lblBestPoint, DIALOG_TAG, DIALOG_TAG);

		// The selector names "challenge" and "exit" bind the buttons to methods on this scene;
		// challenge is defined below.
		MenuItemSprite challengeMenu = MenuItemSprite.make(
				R.drawable.btn_change, R.drawable.btn_change, this,
				"challenge");
		challengeMenu.setPosition(shareUtil.DP(-58 - offx),
				shareUtil.DP(-45 - offy));
		challengeMenu.autoRelease(true);

		MenuItemSprite exitMenu = MenuItemSprite.make(R.drawable.btn_exit,
				R.drawable.btn_exit, this, "exit");
		exitMenu.setPosition(shareUtil.DP(55 - offx), shareUtil.DP(-45 - offy));
		exitMenu.autoRelease(true);

		Menu dialogMenu = Menu.make(challengeMenu, exitMenu);
		addChild(dialogMenu, DIALOG_TAG, DIALOG_TAG);
		dialogMenu.autoRelease(true);
	}

	// 再来一局
	public void challenge() {
		resetGame();
	}

	@Override
	public void resetGame() {
		super.resetGame();
		// The score is zeroed after super.resetGame returns, and the label is updated at once
		// rather than waiting for updateClearFruit.
		thisScore = 0;
		scoreLabel.setText(thisScore + "");
	}

}
