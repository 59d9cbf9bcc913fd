/*
 * Holds static game settings and enums, plus per-level fields that one instance fills through
 * initLevelInfo. The method reads time values and type counts from LevelInfo: a positive level
 * uses its own entries, and zero or below uses the challenge entries. It then asks ShareUtil for
 * the clear and fruit types and splits the removal target across the clear types. The five pages
 * of 12 cells give 60 slots for the 50 levels.
 */
package net.zaltetia.ly_fruitclearmm;

import java.util.HashMap;
import java.util.Random;

import net.zaltetia.util.ConfigUtil;

public class Param extends ConfigUtil {

	// 计费应用 APPID、APPKEY
	public final static String APPID = "YOUR_APP_ID";
	public final static String APPKEY = "YOUR_APP_KEY";
	public static int inited = 0;
	public final static String FULLVERSION_CODE = "YOUR_FULLVERSION_PAYCODE";
	public final static String TIME_CODE = "YOUR_TIME_PAYCODE";
	public final static String MATCH_CODE = "YOUR_MATCH_PAYCODE";

	public static int PAGE_COUNT = 5;
	/**
	 * Cells per level-select page, the 3-by-4 grid of LevelScene.
	 */
	public static int PAGE_NUM = 12;
	/**
	 * Caps the last page: with 12 per page, the fifth page shows only levels 49 and 50.
	 */
	public static int TOTAL_LEVELS = 50;
	public static int BASE_SCORE = 100;
	public static int MAX_ROW = 7;
	public static int MAX_COL = 7;

	public static int LEVEL_FONT_SIZE = 20;
	public static float BG_WIDTH = 45;
	public static float BG_PHEIGHT = 45;

	public static float CELL_WIDTH = 35;
	public static float CELL_HEIGHT = 35;

	public static int LOCK_LEVEL = 5;
	public static int UNLOCK_LEVEL_COST = 20;
	public static String toolKey = "net.zaltetia.Level";
	public static String WIGAMEInPage = "LEVEL";

	// 游戏状态
	public static enum Enum_GameStatus {
		READY, RUN, PAUSE, PASS, OVER
	};

	// 游戏模式
	public static enum Enum_GameMode {
		Level, ChallengeScene
	};

	// 游戏得分品质
	public static enum Enum_ScoreType {
		NONE, ONESTAR, TWOSTAR, THREESTAR
	};

	// 方块类型
	public int[] level_fruitTypes;
	// 消除奖励类型
	public int[] level_clearTypes;

	private int LEVEL_FRUITTYPE_COUNT;
	private int LEVEL_CLEARTYPE_COUNT;

	// 关卡时间
	public int LEVEL_TIME;
	public int LEVEL_PUBLISH_TIME;
	public int LEVEL_EXTRA_TIME;
	// 消除种类数量
	public HashMap<String, Integer> LEVEL_CLEARCOUNT;

	public static enum Enum_DrawFruitAnimation {
		NONE, // 无动画
		CREATE, // 创建
		CLEAR// 消除
	};

	public static enum Enum_Action {
		NONE, // 无动画
		TIPS, // 提示
		DRAW, // 绘制
		TOUCH,// 触摸
		EXCHANGE, // 交换
		CLEAR,// 消除动画
		AUTOCLEAR,// 交换后自动消除
		Fill,// 消除后填充空位
		JUGE// 填充后判定是否还可消除
	};

	// 检查相邻方向1.上2.右3.下4.左
	public static enum Enum_CheckDirection {
		UP, RIGHT, DOWN, LEFT
	};

	/**
	 * Level n reads index n - 1 of the LevelInfo tables. A level of 0 or below uses the LevelInfo
	 * challenge values and a removal target of 9999.
	 */
	public void initLevelInfo(int gameOfLevel, ShareUtil shareUtil) {

		LevelInfo levelInfo = new LevelInfo();

		// Zero-based index into the LevelInfo arrays, so level 1 reads entry 0.
		int left_level = gameOfLevel - 1;
		int removeCount = 9999;

		if (gameOfLevel > 0) {
			// 关卡参数的设置
			LEVEL_TIME = levelInfo.LEVEL_TIMES[left_level];
			LEVEL_CLEARTYPE_COUNT = levelInfo.LEVEL_CLEARTYPES[left_level];
			LEVEL_FRUITTYPE_COUNT = levelInfo.LEVEL_FRUITTYPES[left_level];
			LEVEL_PUBLISH_TIME = levelInfo.LEVEL_PUBLISH_TIME[left_level];
			LEVEL_EXTRA_TIME = levelInfo.LEVEL_EXTRA_TIME[left_level];

			// 消除要求
			removeCount = levelInfo.LEVEL_FRUITCOUNTS[left_level];
		} else {
			LEVEL_TIME = levelInfo.CHALLENGE_TIME;
			LEVEL_CLEARTYPE_COUNT = levelInfo.CHALLENGE_CLEARTYPE;
			LEVEL_FRUITTYPE_COUNT = levelInfo.CHALLENGE_FRUITCOUNT;
			LEVEL_PUBLISH_TIME = levelInfo.CHALLENGE_PUBLISH_TIME;
			LEVEL_EXTRA_TIME = levelInfo.CHALLENGE_EXTRA_TIME;

			// 种类信息
			level_clearTypes = shareUtil.getClearType(LEVEL_CLEARTYPE_COUNT);
			level_fruitTypes = shareUtil.getFruitType(LEVEL_FRUITTYPE_COUNT,
					level_clearTypes);
		}

		// 种类信息
		level_clearTypes = shareUtil.getClearType(LEVEL_CLEARTYPE_COUNT);
		level_fruitTypes = shareUtil.getFruitType(LEVEL_FRUITTYPE_COUNT,
				level_clearTypes);

		// 要求消除量设置

		LEVEL_CLEARCOUNT = new HashMap<String, Integer>();

		// Splits the target evenly: 100 over 3 types gives 33 each with a remainder of 1, and 9999
		// in challenge mode over 4 types gives 2499 with a remainder of 3.
		int avg = removeCount / LEVEL_CLEARTYPE_COUNT;
		int yu = removeCount % LEVEL_CLEARTYPE_COUNT;
		int m = -1;
		if (yu != 0) {
			Random r = new Random();
			// One type index, from 0 to count - 1, is drawn to take the remainder, so with 100
			// over 3 one random type gets 34.
			m = r.nextInt(LEVEL_CLEARTYPE_COUNT);
		}

		// 余数加到随机选中的种类上
		for (int i = 0; i < LEVEL_CLEARTYPE_COUNT; i++) {
			LEVEL_CLEARCOUNT.put(String.valueOf(level_clearTypes[i]), avg);
			// The second put replaces the plain share for the chosen type; if getClearType returns
			// a type twice, the later entry overwrites the earlier one.
			if (i == m && yu != 0) {
				LEVEL_CLEARCOUNT
						.put(String.valueOf(level_clearTypes[i]), avg + yu);
			}
		}

	}

}
