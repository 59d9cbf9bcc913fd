/*
 * Builds the main menu: a background, a title that bobs up and down, a mode icon with its
 * explanation, and one Menu holding level, challenge, help and sound buttons. The buttons reach
 * this class's public methods by name through MenuItemSprite and TargetSelector, so those names
 * must match the strings given. The level, challenge and help screens are pushed over this scene
 * on the Director's stack, so this scene stays beneath them. The sound toggle starts from the
 * stored setting and reports each switch to ShareUtil.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class MenuScene extends Scene {

	WYSize size;
	ShareUtil shareUtil = new ShareUtil(Director.getInstance().getContext());

	public MenuScene() {

		size = Director.getInstance().getWindowSize();

		// 背景图
		Sprite bg = Sprite.make(R.drawable.bg_menu);
		bg.setPosition(size.width / 2, size.height / 2);
		bg.setDither(true);
		addChild(bg);
		bg.autoRelease();
		// Same vertical shift as the level screen: equal window and background heights give 0, and
		// a ratio of 0.9 gives 28.5.
		float offy = (570 - (size.height / bg.getHeight()) * 570) / 2;

		Sprite titleSprite = Sprite.make(R.drawable.title);
		titleSprite.setPosition(size.width / 2, shareUtil.DP(450 - offy));
		titleSprite.setDither(true);

		// 上下浮动的动画效果
		IntervalAction up = (IntervalAction) MoveBy.make(2.5f, 0, 10).autoRelease();
		IntervalAction down = (IntervalAction) MoveBy.make(2.5f, 0, -10).autoRelease();
		IntervalAction seq = Sequence.make(up, down);
		Action repeat = (Action) RepeatForever.make(seq).autoRelease();

		titleSprite.runAction(repeat);
		addChild(titleSprite);
		titleSprite.autoRelease(true);

		// 模式图标
		Sprite model = Sprite.make(R.drawable.levelmodel);
		model.setDither(true);
		model.setPosition(size.width / 2, shareUtil.DP(350 - offy));
		addChild(model);
		model.autoRelease(true);

		// 模式介绍
		Sprite explain = Sprite.make(R.drawable.lexplain);
		explain.setPosition(size.width / 2, shareUtil.DP(170 - offy));
		explain.setDither(true);
		addChild(explain);
		explain.autoRelease(true);

		// 游戏开始按钮
		MenuItemSprite gameOfLevelSprite = MenuItemSprite.make(
				R.drawable.levelpic, R.drawable.levelpic, this, "gameOfLevel");
		gameOfLevelSprite.setPosition(shareUtil.DP(0), shareUtil.DP(-35));

		// 挑战模式按钮
		MenuItemSprite challengeSprite = MenuItemSprite.make(
				R.drawable.btn_challenge, R.drawable.btn_challenge, this,
				"gameOfChallenge");
		challengeSprite.setPosition(shareUtil.DP(0), shareUtil.DP(-80));

		// 说明按钮
		MenuItemSprite introMenuItemSprite = MenuItemSprite.make(
				R.drawable.btn_help, R.drawable.btn_help, this, "intro");
		introMenuItemSprite
				.setPosition(shareUtil.DP(135), shareUtil.DP(-182));

		// 声音按钮
		MenuItemSprite soundOnMenuItemSprite = MenuItemSprite.make(
				R.drawable.btn_sound1, R.drawable.btn_sound1,
				R.drawable.btn_sound1);
		MenuItemSprite soundOffMenuItemSprite = MenuItemSprite.make(
				R.drawable.btn_sound2, R.drawable.btn_sound2,
				R.drawable.btn_sound2);
		// A null first argument and the two sprites make a two-state toggle that calls toggleSound
		// by name on each switch.
		MenuItemToggle soundToggleButton = MenuItemToggle.make(null,
				new TargetSelector(this, "toggleSound", null),
				soundOnMenuItemSprite, soundOffMenuItemSprite);
		soundToggleButton
				.setPosition(shareUtil.DP(-135), shareUtil.DP(-182));
		// Index 0 shows the sound-on sprite when the stored setting is true, and index 1 shows the
		// sound-off sprite otherwise.
		if (shareUtil.GetSoundSetting()) {
			soundToggleButton.setSelectedIndex(0);
		} else {
			soundToggleButton.setSelectedIndex(1);
		}

		Menu footMenu = Menu.make(gameOfLevelSprite, challengeSprite,
				introMenuItemSprite, soundToggleButton);
		addChild(footMenu);
		footMenu.autoRelease();

	}

	//闯关模式
	public void gameOfLevel() {
		LevelScene levelScene = new LevelScene();
		Director.getInstance().pushScene(levelScene);
	}

	//挑战模式
	public void gameOfChallenge() {
		Director.getInstance().pushScene(new ChallengeMode());
	}

	//介绍
	public void intro() {
		HelpScene helpScene = new HelpScene();
		Director.getInstance().pushScene(helpScene);
	}

	//声音
	public void toggleSound() {
		// No state is passed, so the toggle's shown index and the stored setting stay in step only
		// while ShareUtil flips the value on each call.
		shareUtil.SetSoundSetting();
	}

	//退出
	public void onQuit() {
		Director.getInstance().end();
	}
}
