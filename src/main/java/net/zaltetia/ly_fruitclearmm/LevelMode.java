/*
 * Runs the numbered-level game mode on top of GameScene. It shows a two-digit level title and
 * draws each required fruit type with the count still left to clear. When the game ends, it builds
 * a win or lose dialog whose scene-level nodes carry DIALOG_TAG. A win animates the time, chain,
 * pass and total points and the score stars, saves the level score and top level, and offers retry
 * or next level. A loss shows a looping crying animation with retry or exit. nextLevel either
 * restarts the board for the next level or starts a purchase, whose result callback unlocks levels
 * and continues.
 */
package net.zaltetia.ly_fruitclearmm;

import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class LevelMode extends GameScene {
	private Sprite levelTitleSprite;
	private AtlasLabel levelTitleLabel;
	
	/**
	 * currentlevel must be set before initBaseInfo, because that method builds the title label
	 * from it.
	 */
	public LevelMode(int level) {
		this.currentlevel = level;
		initBaseInfo();
		initGame();
	}

	@Override
	protected void initBaseInfo() {
		super.initBaseInfo();

		// 画面上方的关卡数定义
		levelTitleSprite = Sprite.make(R.drawable.level);
		levelTitleSprite.setPosition(shareUtil.DP(233 - offx), shareUtil.DP(502 - offy));
		levelTitleSprite.setDither(true);
		addChild(levelTitleSprite);
		levelTitleSprite.autoRelease();

		imageFont = new ImageFont();
		imageFont.CreateMap20px();
		// 关卡标题
		texNum20 = Texture2D.makePNG(R.drawable.num_20);
		// Levels below 10 get a leading zero, so level 7 shows as "07" and level 12 stays "12".
		String strLevel = currentlevel + "";
		if (currentlevel < 10) {
			strLevel = "0" + strLevel;
		}
		levelTitleLabel = AtlasLabel.make(strLevel, texNum20, imageFont.map20px);
		levelTitleLabel.setPosition(shareUtil.DP(296 - offx), shareUtil.DP(502 - offy));
		addChild(levelTitleLabel);
		levelTitleLabel.autoRelease(true);
	}

	@Override
	protected void drawClearFruit() {
		super.drawClearFruit();
		
		float initX = 47f;
		float initY = 452f;
		// Each required fruit type gets an icon and a counter, spaced 32 units apart from x=47.
		// For example, i=2 gives x=111, and its counter sits 18 units below the icon.
		for (int i = 0; i < clearTypes.length; i++) {
			int clear_count = clearCount.get(clearTypes[i] + "");
			// The icon uses its completed form once the cleared count reaches or passes the
			// level's required count for that type.
			if (clear_count >= param.LEVEL_CLEARCOUNT.get(clearTypes[i] + "")) {
				clearSprite[i] = shareUtil.getClearSprite(clearFruits, clearTypes[i], true);
			} else {
				clearSprite[i] = shareUtil.getClearSprite(clearFruits, clearTypes[i], false);
			}
			float x = initX + i * 32;
			clearSprite[i].setPosition(shareUtil.DP(x - this.offx), shareUtil.DP(initY - offy));
			addChild(clearSprite[i], CLEAR_FRUIT_TAG, CLEAR_FRUIT_TAG);
			clearSprite[i].autoRelease();

			// The count is reused to hold the remainder still needed. For example, a requirement
			// of 10 with 7 cleared shows "3" in the unselected digit map. With 12 cleared the
			// remainder is -2, so the label shows "0" in the selected map rather than a negative
			// number.
			clear_count = param.LEVEL_CLEARCOUNT.get(clearTypes[i] + "") - clear_count;
			if (clear_count > 0) {
				clearCountLabels[i] = AtlasLabel.make(clear_count + "", texNum10, imageFont.mapUnSelect10px);
			} else {
				clearCountLabels[i] = AtlasLabel.make("0", texNum10, imageFont.mapSelect10px);
			}
			clearCountLabels[i].setPosition(shareUtil.DP(x - this.offx), shareUtil.DP(initY - 18f - offy));
			addChild(clearCountLabels[i], CLEAR_FRUIT_TAG, CLEAR_FRUIT_TAG);
			clearCountLabels[i].autoRelease(true);
		}
	}


	@Override
	protected void showResultDialog() {
		// The base class runs first; gameStatus then chooses which dialog to build.
		super.showResultDialog();
		if (gameStatus == Param.Enum_GameStatus.PASS) {
			// 胜利画面
			showPassDialog();
		} else {
			// 失败画面
			showFailedDialog();
		}
	}

	/**
	 * 过关情况下，画面展示
	 */
	private void showPassDialog() {
		soundManager.playWin();
		// 胜利画面
		Sprite tmpSprite = Sprite.make(R.drawable.bg_gameover);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, 0, 0, size.width / 2, size.height / 2).autoRelease());
		// Dialog nodes share DIALOG_TAG so nextLevel can remove them by that tag.
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease(true);

		tmpSprite = Sprite.make(R.drawable.win);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, size.width / 2, shareUtil.DP(570 - offy), size.width / 2, shareUtil.DP(415 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease();

		// 成绩画面
		tmpSprite= Sprite.make(R.drawable.timepoint);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(355 - offy), shareUtil.DP(115 - offx), shareUtil.DP(355 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease(true);

		tmpSprite = Sprite.make(R.drawable.chainpoint);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(325 - offy), shareUtil.DP(115 - offx), shareUtil.DP(325 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease(true);

		tmpSprite = Sprite.make(R.drawable.passpoint);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(295 - offy), shareUtil.DP(115 - offx), shareUtil.DP(295 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease(true);

		tmpSprite = Sprite.make(R.drawable.totalpoint);
		tmpSprite.setDither(true);
		tmpSprite.runAction((MoveTo) MoveTo.make(0.4f, 0, shareUtil.DP(265 - offy), shareUtil.DP(115 - offx), shareUtil.DP(265 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease(true);

		// The total is the sum of the three shown parts. For example, a time of 40, a chain of 120
		// and a pass score of 300 give a total of 460, which is also what gets saved below.
		int total_point = currentTime + combo_score + thisScore;
		
		AtlasLabel lblTimePoint = AtlasLabel.make(currentTime + "", texNum20, imageFont.map20px);
		// The four score labels start together but wait 0.5, 0.8, 1.1 and 1.4 seconds. Each then
		// slides over 0.3 seconds from x=320 to x=205, so they arrive one row at a time.
		IntervalAction timeSeq = Sequence.make(
				(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx), shareUtil.DP(355 - offy), shareUtil.DP(205 - offx), shareUtil.DP(355 - offy)).autoRelease());
		lblTimePoint.runAction(timeSeq);
		lblTimePoint.autoRelease(true);
		this.addChild(lblTimePoint, DIALOG_TAG, DIALOG_TAG);
		
		AtlasLabel lblChainPoint = AtlasLabel.make(combo_score + "", texNum20, imageFont.map20px);
		IntervalAction chainSeq = Sequence.make(
				(FiniteTimeAction) DelayTime.make(0.8f).autoRelease(),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx), shareUtil.DP(325 - offy), shareUtil.DP(205 - offx), shareUtil.DP(325 - offy)).autoRelease());
		lblChainPoint.runAction(chainSeq);
		lblChainPoint.autoRelease(true);
		this.addChild(lblChainPoint, DIALOG_TAG, DIALOG_TAG);

		AtlasLabel lblPassPoint = AtlasLabel.make(thisScore + "", texNum20, imageFont.map20px);
		IntervalAction passSeq = Sequence.make(
				(FiniteTimeAction) DelayTime.make(1.1f).autoRelease(),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx), shareUtil.DP(295 - offy), shareUtil.DP(205 - offx), shareUtil.DP(295 - offy)).autoRelease());
		lblPassPoint.runAction(passSeq);
		lblPassPoint.autoRelease(true);
		this.addChild(lblPassPoint, DIALOG_TAG, DIALOG_TAG);
		
		AtlasLabel lblTotalPoint = AtlasLabel.make(total_point + "", texNum20, imageFont.map20px);
		IntervalAction totalSeq = Sequence.make(
				(FiniteTimeAction) DelayTime.make(1.4f).autoRelease(),
				(MoveTo) MoveTo.make(0.3f, shareUtil.DP(320 - offx), shareUtil.DP(265 - offy), shareUtil.DP(205 - offx), shareUtil.DP(265 - offy)).autoRelease());
		lblTotalPoint.runAction(totalSeq);
		lblTotalPoint.autoRelease(true);
		this.addChild(lblTotalPoint, DIALOG_TAG, DIALOG_TAG);

		// 得分用画面星星现实
		Sprite[] mySprs = shareUtil.getScoreSprite(total_point, currentlevel, true);
		// Stars are spaced one star width plus 5 apart, starting one step left of center, so the
		// second star sits at the horizontal center.
		float starWidth = mySprs[0].getWidth() + 5;
		float star_x = size.width / 2 - starWidth;
		float star_y = 230;
		for (int i = 0; i < mySprs.length; i++) {
			float _x = star_x + i * starWidth;
			mySprs[i].setDither(true);
			mySprs[i].setPosition(_x, shareUtil.DP(star_y - offy));

			// Each star is hidden at once and shown after 2.0 + 0.5*i seconds, so the first
			// appears at 2.0s and the third at 3.0s, after the score labels have landed.
			FiniteTimeAction s1 = (FiniteTimeAction) Hide.make().autoRelease();
			FiniteTimeAction s2 = (FiniteTimeAction) DelayTime.make(2.0f + i * 0.5f).autoRelease();
			FiniteTimeAction s3 = (FiniteTimeAction) Show.make().autoRelease();

			IntervalAction s_Seq = Sequence.make(s1, s2, s3);
			mySprs[i].runAction(s_Seq);
			addChild(mySprs[i], DIALOG_TAG, DIALOG_TAG);
			mySprs[i].autoRelease(true);
		}

		// 按钮画面
		MenuItemSprite resetItem = MenuItemSprite.make(R.drawable.btn_again, R.drawable.btn_again, this, "resetGame");
		resetItem.setPosition(shareUtil.DP(-58 - offx), shareUtil.DP(-95 - offy));
		resetItem.autoRelease(true);
		MenuItemSprite nextLevel = MenuItemSprite.make(R.drawable.btn_next, R.drawable.btn_next, this, "nextLevel");
		nextLevel.setPosition(shareUtil.DP(55 - offx), shareUtil.DP(-95 - offy));
		nextLevel.autoRelease(true);
		Menu dialogMenu = Menu.make(resetItem, nextLevel);
		addChild(dialogMenu, DIALOG_TAG, DIALOG_TAG);
		dialogMenu.autoRelease(true);

		// Saving happens when the dialog is built, not when a button is pressed, so the score and
		// top level are stored even if the player leaves from this screen.
		shareUtil.setLevelsScore(total_point, currentlevel);
		// 记录从没有通过关卡到通过哪个关卡
		shareUtil.setTopLevel(currentlevel);
	}
	
	/**
	 * 失败情况下，画面展示
	 */
	private void showFailedDialog() {
		soundManager.playLose();
		Sprite dialogBg = Sprite.make(R.drawable.bg_gameover);
		dialogBg.setDither(true);
		dialogBg.setPosition(size.width / 2, 0);
		dialogBg.runAction((MoveTo) MoveTo.make(0.4f, size.width / 2, 0, size.width / 2, size.height / 2).autoRelease());
		addChild(dialogBg, DIALOG_TAG, DIALOG_TAG);
		dialogBg.autoRelease(true);

		Sprite tmpSprite = Sprite.make(R.drawable.lose);
		tmpSprite.setDither(true);

		tmpSprite.runAction((MoveTo) MoveTo.make(0.6f, size.width / 2, shareUtil.DP(570 - offy), size.width / 2, shareUtil.DP(415 - offy)).autoRelease());
		addChild(tmpSprite, DIALOG_TAG, DIALOG_TAG);
		tmpSprite.autoRelease();

		// 加载丢脸哭的帧动画
		Animation anim = new Animation(0, 0.2f, new int[]{R.drawable.cry1, R.drawable.cry2});
		anim.setCallback(this);
		anim.autoRelease();
		Animate pAnim = (Animate) Animate.make(anim).autoRelease();
		Sprite loserSprite = Sprite.make(R.drawable.cry1);
		// The crying sprite is a child of dialogBg and is placed at its center in the background's
		// own coordinates, so it slides in with the background. It is removed with the background
		// rather than by its own tag.
		loserSprite.setPosition(dialogBg.getWidth() / 2, dialogBg.getHeight() / 2);
		Action r = (Action) RepeatForever.make(pAnim).autoRelease();
		loserSprite.runAction(r);
		dialogBg.addChild(loserSprite);
		loserSprite.autoRelease(true);

		// 按钮画面
		MenuItemSprite resetItem = MenuItemSprite.make(R.drawable.btn_again, R.drawable.btn_again, this, "resetGame");
		resetItem.setPosition(shareUtil.DP(-58 - offx), shareUtil.DP(-95 - offy));
		resetItem.autoRelease(true);
		MenuItemSprite exitItem = MenuItemSprite.make(R.drawable.btn_exit, R.drawable.btn_exit, this, "exit");
		exitItem.setPosition(shareUtil.DP(55 - offx), shareUtil.DP(-95 - offy));
		exitItem.autoRelease(true);
		Menu dialogMenu = Menu.make(resetItem, exitItem);
		addChild(dialogMenu, DIALOG_TAG, DIALOG_TAG);
		dialogMenu.autoRelease(true);
		
	}

	/**
	 * Clears the result dialog and advances currentlevel before checking limits. A value past
	 * TOTAL_LEVELS exits instead of starting a board.
	 */
	public void nextLevel() {
		removeChildByTag(this, BORDER_TAG);
		removeChildByTag(this, DIALOG_TAG);
		removeChildByTag(this, BORDER_TAG);
		currentlevel ++;
		// 最后关卡结束表示，
		if (currentlevel > Param.TOTAL_LEVELS) {
			exit();
			return;
		}

		unschedule(updateTimeBar);

		// 一定不可以在主菜单中使用试玩关卡超过了具集关卡限制。
		if (currentlevel < Param.LOCK_LEVEL) {
			startNextLevel();
		} else {
			// 首先得到的是已经购买的关卡数，如果比Param.LOCK_LEVEL大，那么表示已经购买，可以正常进行游戏
			int freeLevel =  shareUtil.getFreeLevel();
			if(currentlevel >= freeLevel) {
				// 没有处于可以游戏的情况下，购买
				buy();
			} else {
				startNextLevel();
			}
		}
	}
	
	/**
	 * 进行本关的游戏
	 */
	public void startNextLevel() {
		// The title is padded the same way as in initBaseInfo, because the label is reused across
		// levels rather than rebuilt.
		String strLevel = currentlevel + "";
		if (currentlevel < 10) {
			strLevel = "0" + currentlevel;
		}
		levelTitleLabel.setText(strLevel);
		
		// The time-bar callback is unscheduled before initGame resets the board, and
		// updateTimeProcess runs after the reset.
		unschedule(updateTimeBar);
		initGame();
		updateTimeProcess();
	}
	
	@Override
	public void exit() {
		super.exit();
	}

	/**
	 * Sends an analytics event, then requests the purchase with this scene as the callback target;
	 * the outcome arrives in setPurchaseResult.
	 */
	public void buy() {
		MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_vertsion");
		makePurchase("30000266565401", 1, this);
	}

	@Override
	public void setPurchaseResult(String CODE) {
		// Only a result matching the code passed in buy unlocks play. It stores TOTAL_LEVELS as
		// the free-level count and starts the already-incremented level. Any other code is handed
		// to the base class.
		if (CODE.equals("30000266565401".toString())) {
			MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_vertsion_s");
			// 购买成功
			shareUtil.setFreeLevel(Param.TOTAL_LEVELS);

			startNextLevel();
		} else {
			super.setPurchaseResult(CODE);
		}
	}
}
