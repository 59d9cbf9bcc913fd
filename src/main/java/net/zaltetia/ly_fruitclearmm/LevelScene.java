/*
 * Builds the level-select screen: a background, a title, and a five-page PageControl where each
 * page shows up to 12 level cells in a 3-by-4 grid. Each cell has a number label, an open or
 * locked icon, and stars for unlocked levels. The constructor measures the cell size first, then
 * lays out every page with initList, which fills the shared levelValues grid through initValues
 * and records the cell centres. Page callbacks store the shown page index. A touch re-runs
 * initValues for that page and hit-tests the stored centres, then either starts the level or
 * starts a purchase whose result returns through setPurchaseResult.
 */
package net.zaltetia.ly_fruitclearmm;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class LevelScene extends SceneBase implements
		PageControl.IPageControlCallback {

	ShareUtil shareUtil = new ShareUtil(Director.getInstance().getContext());
	WYSize windowSize;
	private int pageCount = 0;
	private int defaultPageCount = 0;

	private ImageFont imageFont;
	private Texture2D texture;

	/**
	 * Stored top level from ShareUtil; level n counts as unlocked when n <= topLevel + 1, so
	 * topLevel 3 opens levels 1 to 4.
	 */
	int topLevel;
	
	/**
	 * One page's levels indexed [column][row], 3 columns by 4 rows, which gives the 12 cells of
	 * Param.PAGE_NUM; -1 marks an empty cell, and the contents belong to whichever page initValues
	 * filled last.
	 */
	private int[][] levelValues;

	private float offy, offx;

	private float cellW, cellH;
	private float itemHeight;

	/**
	 * Cell centres by [column][row]; they depend only on column and row, so the values written
	 * while laying out the pages serve the touch test on every page.
	 */
	private float[][] levelCellXPoint;
	private float[][] levelCellYPoint;

	Sprite page1;
	Sprite page2;
	Sprite page3;
	Sprite page4;
	Sprite page5;

	public LevelScene() {

		// 背景图
		Sprite bg = Sprite.make(R.drawable.bg_level);
		windowSize = Director.getInstance().getWindowSize();
		bg.setPosition(windowSize.width / 2, windowSize.height / 2);
		bg.setDither(true);
		addChild(bg);
		bg.autoRelease();
		// Vertical shift used to place the title and page dots against the scaled background: a
		// window 0.9 times the background height gives (570 - 513) / 2 = 28.5, and equal heights
		// give 0.
		offy = (570 - (windowSize.height / bg.getHeight()) * 570) / 2;
		offx = (bg.getWidth() - windowSize.width) / 2;
		texture = Texture2D.makePNG(R.drawable.num_20);// 字体图
		imageFont = new ImageFont();
		imageFont.CreateMap20px();// 20号字体
		imageFont.CreateSelectMap10px();// 选中10号字体

		Sprite titleSprite = Sprite.make(R.drawable.model);
		titleSprite.setPosition(shareUtil.DP(216), shareUtil.DP(465 - offy));
		titleSprite.autoRelease();
		addChild(titleSprite);

		topLevel = shareUtil.getTopLevel();
		// Opening page index: topLevel 25 with 12 levels per page gives page 2, which holds levels
		// 25 to 36.
		defaultPageCount = topLevel / Param.PAGE_NUM;
		levelCellXPoint = new float[3][4];
		levelCellYPoint = new float[3][4];

		// Must run before initList, which spaces rows itemHeight apart, and before any touch,
		// which uses cellW and cellH as the hit box.
		getItemHeight();

		// 初始化滑动容器
		page1 = Sprite.make(R.drawable.blankbg);// 第一页
		page2 = Sprite.make(R.drawable.blankbg);// 第二页
		page3 = Sprite.make(R.drawable.blankbg);// 第三页
		page4 = Sprite.make(R.drawable.blankbg);// 第四页
		page5 = Sprite.make(R.drawable.blankbg);// 第五页
		final PageControl pc = PageControl.make();// 滚动导航条
		pc.setPageSpacing(shareUtil.DP(0));
		pc.addPage(page1);
		pc.addPage(page2);
		pc.addPage(page3);
		pc.addPage(page4);
		pc.addPage(page5);
		page1.autoRelease(true);
		page2.autoRelease(true);
		page3.autoRelease(true);
		page4.autoRelease(true);
		page5.autoRelease(true);

		// 初始化默认选中页
		pc.setInitialPage(defaultPageCount);
		pageCount = defaultPageCount;
		// 设置列表
		initList(0);
		initList(1);
		initList(2);
		initList(3);
		initList(4);
		pc.setCallback(this);

		addChild(pc, 101);
		pc.autoRelease(true);

		// 页点图设置
		DotPageIndicator dpi = DotPageIndicator.make(
				Texture2D.makePNG(R.drawable.dot2),
				Texture2D.makePNG(R.drawable.dot1));
		dpi.setPosition(windowSize.width / 2, shareUtil.DP(68 - offy));
		pc.setPageIndicator(dpi);

		// 页面启用触摸事件
		page1.setTouchEnabled(true);
		page1.setTouchPriority(3);
		page2.setTouchEnabled(true);
		page2.setTouchPriority(3);
		page3.setTouchEnabled(true);
		page3.setTouchPriority(3);
		page4.setTouchEnabled(true);
		page4.setTouchPriority(3);
		page5.setTouchEnabled(true);
		page5.setTouchPriority(3);
		pc.setTouchPriority(1);

		setTouchEnabled(true);
		setTouchPriority(2);
	}

	private void getItemHeight() {
		// Row height is the sum of a sample label, the locked icon and a star, plus 10; the hit
		// box is the locked icon's size.
		Label lbl = Label.make("test", Param.LEVEL_FONT_SIZE, 0, "hk.TTF");
		Sprite locked = Sprite.make(R.drawable.locked);
		Sprite spstar = Sprite.make(R.drawable.star1);
		itemHeight = locked.getHeight() + lbl.getHeight()+ spstar.getHeight()+10;
		cellW = locked.getWidth();
		cellH = locked.getHeight();
		lbl.autoRelease();
		locked.autoRelease();
		spstar.autoRelease();

	}

	/**
	 * Indexes 0 to 3 map to page1 to page4, and any other value, including an out-of-range one,
	 * maps to page5.
	 */
	private Node getCurrentNode(int pageCount) {
		Node thisNode;
		switch (pageCount) {
		case 0:
			thisNode = page1;
			break;
		case 1:
			thisNode = page2;
			break;
		case 2:
			thisNode = page3;
			break;
		case 3:
			thisNode = page4;
			break;
		default:
			thisNode = page5;
			break;
		}

		return thisNode;
	}

	// 生成关卡数据
	private void initValues(int pageIndex) {

		int topPageNum;
		// The last page is capped at TOTAL_LEVELS: page 4 gives start 49 and top 50 because 5 * 12
		// = 60 is above 50.
		if ((pageIndex + 1) * Param.PAGE_NUM > Param.TOTAL_LEVELS) {
			topPageNum = Param.TOTAL_LEVELS;
		} else {
			topPageNum = Param.PAGE_NUM * (pageIndex + 1);
		}
		int startNum = Param.PAGE_NUM * pageIndex + 1;

		levelValues = new int[3][4];
		int index = startNum;
		// Fills row by row, left to right, so page 0 gets 1, 2, 3 in row 0, then 4, 5, 6 in row 1,
		// and so on.
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 3; col++) {

				if (index <= topPageNum) {
					levelValues[col][row] = index;
				} else {
					levelValues[col][row] = -1;
				}
				index++;
			}
		}

	}

	// 生成布局
	private void initList(int pageIndex) {

		// 设定页参数
		Node thisNode = getCurrentNode(pageIndex);

		// 初始化数据
		initValues(pageIndex);

		// 设置字体初始x标值
		float currentX = windowSize.width / 6 + offx;
		float currentY = windowSize.height / 2 + 10 + offy;
		for (int k = 0; k < 4; k++) {
			for (int i = 0; i < 3; i++) {

				// 为空个不绘制
				if (this.levelValues[i][k] == -1) {
					// Numbers rise in fill order, so once a -1 appears every later cell is empty
					// too; returning ends the page, and page 4 draws only levels 49 and 50.
					return;
				}

				// x坐标值
				currentX = windowSize.width / 6 + offx;
				// x is w/6 + offx + i * w/3. With w = 480 and offx = 0, the columns sit at 80,
				// 240 and 400.
				currentX += i * windowSize.width / 3;

				// y坐标值
				currentY = windowSize.height / 2 + 10 + offy;
				// Row 0 sits one itemHeight above the centre line and row 3 two below it: k = 0
				// adds itemHeight, and k = 3 subtracts 2 * itemHeight.
				currentY += (1 - k) * this.itemHeight;

				levelCellXPoint[i][k] = currentX;
				levelCellYPoint[i][k] = currentY;

				// 字体精灵
				String numText;
				// Pads single digits so level 7 shows as "07".
				if (this.levelValues[i][k] < 10) {
					numText = "0" + this.levelValues[i][k];
				} else {
					numText = String.valueOf(this.levelValues[i][k]);
				}
				AtlasLabel lbl = AtlasLabel.make(numText, texture,
						imageFont.map20px);
				lbl.setColor(new WYColor3B(69, 41, 0));

				Sprite lock;

				// 是否解锁
				if (topLevel + 1 >= this.levelValues[i][k]) {
					lock = Sprite.make(R.drawable.opened);

					// 添加3个小星星
					Sprite[] starSprite = shareUtil.getScoreSprite(
							shareUtil.getLevelsScore(this.levelValues[i][k]),
							this.levelValues[i][k], false);
					if (starSprite != null) {
						for (int j = 0; j < 3; j++) {
							// Star j = 0 sits one star width right of centre, j = 1 centred and j
							// = 2 one width left, all just below the icon.
							starSprite[j].setPosition(starSprite[0].getWidth()
									* (1 - j) + currentX + 2, currentY
									- (lock.getHeight() / 2)
									- (starSprite[j].getHeight() / 2) - 3);
							starSprite[j].setDither(true);
							thisNode.addChild(starSprite[j], 100);
							starSprite[j].autoRelease();
						}
					}

				} else {
					lock = Sprite.make(R.drawable.locked);
				}
				lock.setPosition(currentX, currentY);
				lock.setDither(true);

				// Places the number just above the icon, half of each height plus 3 from the
				// centre.
				lbl.setPosition(currentX,
						currentY + (lock.getHeight() / 2)
								+ (lbl.getHeight() / 2) + 3);

				thisNode.addChild(lbl, 100);
				thisNode.addChild(lock, 100);
				lock.autoRelease(true);
				lbl.autoRelease(true);

			}
		}

	}

	/**
	 * pageCount decides which page's numbers the touch handler reads for a hit cell.
	 */
	public void onPageChanged(int pageControlPointer, int page) {
		pageCount = page;
		initValues(pageCount);
	}

	public void onPageClicked(int pageControlPointer, int page) {
		pageCount = page;
		initValues(pageCount);
	}

	public void onPagePositionChanged(int pageControlPointer, int i, float v) {

	}

	private int selectLevel;

	/**
	 * The cell positions already hold the layout's offy shift. Returns true when a playable cell
	 * was handled, and false for an empty or locked cell.
	 */
	public boolean wyTouchesBegan(final MotionEvent event) {

		// 获得触摸点的座标值
		WYPoint touch = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		// 根据点座标值选中关卡
		selectLevel = -1;
		// Rebuilds levelValues for the shown page so a hit cell yields that page's level number.
		initValues(pageCount);
		for (int k = 0; k < 4; k++) {

			for (int i = 0; i < 3; i++) {
				// 背景方格
				float cellX = levelCellXPoint[i][k];
				float cellY = levelCellYPoint[i][k];
				WYRect rect = WYRect.make(cellX - (cellW / 2), cellY
						- (cellH / 2), cellW, cellH);

				// 点中了方格
				if (rect.containsPoint(touch.x, touch.y)) {
					selectLevel = levelValues[i][k];
					if (selectLevel <= -1) {
						return false;
					}

					// 选中的大于解锁的
					if ((topLevel + 1) < selectLevel) {
						// The toast is posted to the activity's UI thread instead of being shown
						// from the touch callback.
						Activity act = (Activity) Director.getInstance()
								.getContext();
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Director.getInstance()
										.getContext(), "该关卡还未解锁!",
										Toast.LENGTH_SHORT).show();
							}
						});
						return false;
					}

					if ((topLevel + 1) >= selectLevel && selectLevel > -1) {
						int freeLevel = shareUtil.getFreeLevel();
						Log.e("freeLevel", "" + freeLevel);
						// Levels below the stored free level start at once; any other level opens
						// the full-version purchase, and selectLevel is kept for
						// setPurchaseResult.
						if (selectLevel < freeLevel) {
							startGame(selectLevel);
						} else {
							buy();
						}
					}
					return true;
				}
			}
		}
		// No cell contained the touch.
		return super.wyTouchesBegan(event);
	}
	
	public void buy() {
		// Logs an analytics event, then orders the full version with this scene as the receiver of
		// the result.
		MobclickAgent.onEvent(
				Director.getInstance().getContext(), "tool_vertsion");
		makePurchase(Param.FULLVERSION_CODE, 1, this);
	}

	public void setPurchaseResult(String CODE) {
		// Only the full-version code acts: it raises the free level to TOTAL_LEVELS, then starts
		// the level touched before buying.
		if (CODE.equals(Param.FULLVERSION_CODE.toString())) {
			MobclickAgent.onEvent(
					Director.getInstance().getContext(), "tool_vertsion_s");
			shareUtil.setFreeLevel(Param.TOTAL_LEVELS);

			startGame(selectLevel);
		}
	}

	private void startGame(int gameOfLevel) {
		LevelMode levelMode = new LevelMode(gameOfLevel);
		// replaceScene swaps this selector out for the game scene.
		Director.getInstance().replaceScene(levelMode);
	}
}
