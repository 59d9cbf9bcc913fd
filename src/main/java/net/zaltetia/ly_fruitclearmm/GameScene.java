/*
 * Runs one level of a fruit-matching board game on the WiYun scene graph. The board lives in
 * mHashMap, keyed by shareUtil.getKey(row, col), and a scheduled updateTime tick every 0.1 s
 * counts down the clock and drives gameLoop, a state machine over the shared action field. Touches
 * and flings fill selectList, and isCouldExchange moves the board to EXCHANGE. From there each
 * step waits until shareUtil.checkAction reports selectList, clearList or dropList in the state
 * that the end of an engine action writes back through setActionCallFunc and setActionState. A
 * turn runs EXCHANGE, CLEAR, Fill and AUTOCLEAR, repeating the cascade until nothing clears, then
 * JUGE lets jugedDeadMap rebuild a board that has no available move, while isPass compares
 * per-type clear counts with the level targets.
 */
package net.zaltetia.ly_fruitclearmm;

import android.content.Context;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * Implements the animation callback only so clearFruit can register itself on its burst
 * animations; both callback methods at the end are empty.
 */
public class GameScene extends SceneBase implements Animation.IAnimationCallback{

	/**
	 * Board-level step of gameLoop; the touch and fling handlers accept input only while it is
	 * NONE, TOUCH or TIPS, so any other value blocks play until the running animations report
	 * back.
	 */
	protected Param.Enum_Action action;
	/**
	 * READY until the first touch, RUN while the clock runs, PAUSE behind a dialog, and PASS or
	 * OVER once updateTime ends the level; updateTime does nothing unless it is RUN.
	 */
	protected Param.Enum_GameStatus gameStatus;
	
	//关卡成绩相关变量
	protected int currentlevel;	
	/**
	 * Gains 4 for each cleared fruit whose type is a level target and 2 for any other, added in
	 * updateClearScore.
	 */
	protected int thisScore;	
	/**
	 * Per-target clear counts keyed by the type number as a string (type 3 is key "3"); isPass and
	 * updateClearFruit look up the same keys in param.LEVEL_CLEARCOUNT.
	 */
	protected HashMap<String, Integer> clearCount;
	/**
	 * Grows by 3 for every combo step past the fifth, in getClearListBySelectItem.
	 */
	protected int combo_score;
	protected int[] clearTypes;
	
	//空闲计数，达到后进入提示状态
	private int tipsCount = 0;
	
	/**
	 * False asks updateTime to run jugedDeadMap after its next gameLoop call; gameLoop's JUGE case
	 * sets it back to false when a turn ends.
	 */
	protected boolean isJuged = false;
	/**
	 * Re-entry guard for removeChildByTag; while it is set, a nested removal call returns without
	 * removing anything.
	 */
	private boolean isHandlerSomething = false;
	
	//配对框
	private ArrayList<FruitItem> selectList = new ArrayList<FruitItem>();
	/**
	 * Fruits removed in the current clear step; gameLoop waits for all of them to reach Fill
	 * before dropping new fruit in.
	 */
	private ArrayList<FruitItem> clearList = new ArrayList<FruitItem>();
	/**
	 * Fruits moved or created by fillClearFruit; their drop animations end in AUTOCLEAR, which
	 * lets gameLoop start the cascade scan.
	 */
	private ArrayList<FruitItem> dropList = new ArrayList<FruitItem>();	
	/**
	 * Counts clear steps that found new fruit since the last rejected swap; getLevelInfos and
	 * isCouldExchange reset it to zero.
	 */
	private int combo_count;
	private int[] fruitTypes;
	
	//判断是否可交换
	private boolean isClear = false;
	/**
	 * Board grid with one FruitItem per cell. The full-board loops read every cell without null
	 * checks, so each cell must hold an item whenever such a scan runs.
	 */
	private HashMap<String, FruitItem> mHashMap = null;
	
	/**
	 * Level clock in scheduler ticks: updateTime subtracts one per 0.1 s call, so a value of 600
	 * lasts about a minute. Rejected swaps, combos and the time tool subtract or add ticks.
	 */
	protected int currentTime = 0;
		
	//标签Tag
	protected final int TIME_PROCESS_TAG = 1101;
	/**
	 * Per-cell tags append the row digits and then the column digits to BORDER_TAG or
	 * FRUIT_CLEAR_TAG. FRUIT_TAG, READY_TAG, MENU_TAG and DIALOG_TAG are shared by every node of
	 * that kind, so removeChildByTag removes them as a group.
	 */
	protected final int BORDER_TAG = 1201;	
	protected final int FRUIT_TAG = 1301;
	protected final int CLEAR_FRUIT_TAG = 1302;
	protected final int FRUIT_CLEAR_TAG = 1303;
	protected final int FRUIT_TOOL_TAG = 1304;
	protected final int READY_TAG = 1501;
	protected final int MENU_TAG = 1502;
	protected final int DIALOG_TAG = 1601;
	
	//本局道具是否已使用
	private boolean tool_find_flag = false;
	/**
	 * Both flags are set on first use in toggleTip or toggleTime and cleared in getLevelInfos, so
	 * each tool works once per level attempt.
	 */
	private boolean tool_time_flag = false;
	
	MenuItemToggle tip;
	MenuItemToggle time;	
	
	//窗口大小
	protected WYSize size = Director.getInstance().getWindowSize();	
	
	//坐标偏移量
	protected float offy;
	protected float offx;
	
	/**
	 * Handle of the 0.1 s tick; initGame creates and schedules a new one each time, and the exit
	 * paths unschedule the current one first.
	 */
	protected TargetSelector updateTimeBar;
	
	protected ShareUtil shareUtil;	
	protected SoundManager soundManager;
	private FruitClearUtil fruitClearUtil;	
	protected Param param;
	
	protected Texture2D clearFruits;
	protected ImageFont imageFont;
	protected AtlasLabel[] clearCountLabels;	
	protected Sprite[] clearSprite;	
	protected Texture2D texNum10;
	protected Texture2D texNum20;	
	
	private Sprite timeBgSprite;
	private SpriteEx timeProcessEx;	
	/**
	 * Full size of the time bar texture; updateTimeProcess crops the bar to a fraction of this
	 * width.
	 */
	private float timeBarWidth;
	private float timeBarHeight;
	
	public GameScene() {
		super();
		
		// The background is centered, and its size also sets the offsets below, so it must exist
		// before anything positioned with offx or offy.
		Sprite bgSprite = Sprite.make(R.drawable.bg_main);
		bgSprite.setDither(true);
		bgSprite.setPosition(size.width / 2, size.height / 2);		
		addChild(bgSprite);
		bgSprite.autoRelease();
		
		// offx is half of how much wider the background is than the window: a 480 wide background
		// in a 400 wide window gives 40. offy scales a 570 unit height by the window-to-background
		// height ratio, so a window 90% as tall as the background gives (570 - 513) / 2 = 28.5.
		// Layout code subtracts these from design coordinates before shareUtil.DP.
		offy = (570 - size.height / bgSprite.getHeight() * 570) / 2;
		offx = (bgSprite.getWidth() - size.width) / 2;
		
        Context thisContext = Director.getInstance().getContext();
		shareUtil = new ShareUtil(thisContext);
		soundManager = new SoundManager(shareUtil);
		fruitClearUtil = new FruitClearUtil(thisContext);
		
		param = new Param();		
        // Gesture support delivers onFling, and touch support delivers wyTouchesBegan.
        setTouchEnabled(true);
		setGestureEnabled(true);
	}
	
	/*************************************************
	 * 初始化游戏
	 ************************************************/
	protected void initGame(){
		// Builds a fresh board and resets level state before the status turns READY and the tick
		// starts, so the first tick never sees a half-built board. The tick's updateTimeProcess
		// needs the time bar that initBaseInfo creates.
		getLevelInfos(currentlevel);
		
		gameStatus = Param.Enum_GameStatus.READY;		
		showReadyScreen();
		
		// The Object array holds the float argument passed to updateTime, and the 0.1 s interval
		// makes one clock tick.
		updateTimeBar = new TargetSelector(this, "updateTime(float)", new Object[] { 0f });
		schedule(updateTimeBar, 0.1f);
	}
	
	/*************************************************
	 * 初始化游戏基本信息
	 ************************************************/
	protected void initBaseInfo() {
		
		texNum20 = Texture2D.makePNG(R.drawable.num_20);
				
        timeBgSprite = Sprite.make(R.drawable.time1);
        timeBgSprite.setDither(true);
        timeBgSprite.setPosition(shareUtil.DP(236-offx), shareUtil.DP(482-offy));
        addChild(timeBgSprite);
        timeBgSprite.autoRelease();
        
        Texture2D texProcess = Texture2D.makePNG(R.drawable.time2);
        texProcess.autoRelease();
        timeBarWidth = texProcess.getWidth();
        timeBarHeight = texProcess.getHeight();
        
        // The bar is drawn as a SpriteEx in a batch node so its texture rect can be cropped on
        // each tick. It starts at the background's position, and updateTimeProcess re-centers it
        // after each crop.
        SpriteBatchNode timeProcessBatchNode = SpriteBatchNode.make(texProcess);
        addChild(timeProcessBatchNode);
        
        timeProcessEx = SpriteEx.make(timeProcessBatchNode, 
        		WYRect.make(0, 0, texProcess.getWidth(), texProcess.getHeight()));
        timeProcessEx.setDither(true);
        timeProcessEx.setPosition(shareUtil.DP(236-offx), shareUtil.DP(482-offy));
        timeProcessBatchNode.addChild(timeProcessEx, TIME_PROCESS_TAG);
        timeProcessBatchNode.autoRelease(true);
        timeProcessEx.autoRelease();
        
        createMenu();		
	}
	
	/*************************************************
	 * 初始化游戏参数
	 * @param thisLevel
	 ************************************************/
	protected void getLevelInfos(int thisLevel){		
		
		// Loads time, targets and fruit types for the level into param; every level field set
		// below is copied from it.
		param.initLevelInfo(thisLevel, shareUtil);
		
		// Resets all per-level state. The lists and map must be empty before createFruit fills the
		// board again.
		currentTime = param.LEVEL_TIME;
		clearCount = new HashMap<String, Integer>();
		clearTypes = param.level_clearTypes;
		fruitTypes = param.level_fruitTypes;
		
		// Every target type starts at zero so isPass and updateClearScore can unbox its count
		// without a missing key.
		for(int i = 0; i < clearTypes.length; i++){
			clearCount.put(clearTypes[i] + "", 0);
		}
		
		thisScore = 0;
		combo_count = 0;
		combo_score = 0;
		tipsCount = 0;
		
		isHandlerSomething = false;
		
		action = Param.Enum_Action.NONE;
		
		selectList.clear();
		dropList.clear();
		clearList.clear();
		mHashMap = new HashMap<String, FruitItem>();
		
		// Order matters: the target panel comes first, then a new random board in the emptied
		// mHashMap, then its sprites with the falling CREATE animation.
		drawClearFruit();
		createFruit();
		drawFruit(Param.Enum_DrawFruitAnimation.CREATE);
		
		tool_find_flag = false;
		tool_time_flag = false;
	}
	
	/**
	 * Called every 0.1 s with the scheduled float argument, which is ignored.
	 */
	public void updateTime(float delay){

		if(gameStatus == Param.Enum_GameStatus.RUN){
			
			// The clock drops before the end checks, so a clock at 0 reaches -1 on the next tick
			// and ends the game on that tick.
			currentTime--;
			
			updateTimeProcess();		
			
			// Pass and time-out are checked only while the board is idle. During a swap, clear,
			// fill or cascade the clock keeps running, but the level cannot end until the
			// animations settle. Pass is tested first, so reaching the targets on the last tick
			// still wins.
			if(action == Param.Enum_Action.NONE || action == Param.Enum_Action.TOUCH || action == Param.Enum_Action.JUGE ||
					action == Param.Enum_Action.TIPS){
				
				if(isPass()){
					gameStatus = Param.Enum_GameStatus.PASS;
					showResultDialog();				
					return;
				} else if(currentTime < 0){
					// Only the time-out branch stops the tick. After PASS the tick keeps firing
					// but does nothing, because gameStatus is no longer RUN.
					unschedule(updateTimeBar);
					gameStatus = Param.Enum_GameStatus.OVER;
					showResultDialog();
					return;
				}
			}
			
			gameLoop();
			
			// Runs after gameLoop so that a JUGE step reached on this tick is checked at once;
			// action is JUGE while jugedDeadMap runs and NONE after it returns.
			if(isJuged == false){
				action = Param.Enum_Action.JUGE;				
				jugedDeadMap();	
			}
		}		
	}
	
	/**
	 * Sets isJuged first so later ticks do not call it again. Each pass that finds no available
	 * move removes every fruit sprite, empties the map and draws a new random board, and it
	 * repeats until fruitClearUtil.checkHasClear finds a move. createFruit needs the empty map
	 * because it checks runs against cells already placed.
	 */
	protected void jugedDeadMap(){
        isJuged = true;
		while(fruitClearUtil.checkHasClear(mHashMap) == false){
            removeFruit();
            mHashMap.clear();
            createFruit();
            drawFruit(Param.Enum_DrawFruitAnimation.CREATE);
		}
        
        action = Param.Enum_Action.NONE;		
	}
	
	/**
	 * One step of the board state machine per tick. Most cases wait until shareUtil.checkAction
	 * reports a list in the state written at the end of an engine action, so the cases follow the
	 * animations: EXCHANGE, CLEAR, Fill, AUTOCLEAR, and JUGE once nothing more clears.
	 */
	protected void gameLoop(){
		
		switch(action){
		
			case NONE:
				// 100 idle ticks, about 10 s, move the board to TIPS, and the next tick returns it
				// to NONE with the counter reset.
				tipsCount++;			
				if(tipsCount >= 100){action = Param.Enum_Action.TIPS;	}			
				break;
				
			case TIPS:
				tipsCount = 0;
				action = Param.Enum_Action.NONE;
				break;
				
			case TOUCH:
				tipsCount = 0;
				break;
			
			case EXCHANGE:
				// exchange runs only while both selected fruits are still TOUCH; it marks them
				// EXCHANGE, so it fires once per pair.
				if(shareUtil.checkAction(selectList, Param.Enum_Action.TOUCH))
					exchange();
				
				// The swap animations end with CLEAR when the pair makes a match and with NONE
				// when it swaps back; the board waits here until both fruits report that state.
				if(isClear){
					if(shareUtil.checkAction(selectList, Param.Enum_Action.CLEAR))
						action = Param.Enum_Action.CLEAR;
				}else{
					if(shareUtil.checkAction(selectList, Param.Enum_Action.NONE))
						action = Param.Enum_Action.NONE;
				}
				break;
				
			case CLEAR:
				// When clearList ends up with fewer than three fruits, the turn ends at once
				// through JUGE. Otherwise the board waits for the burst animations to set every
				// cleared fruit to Fill.
				if(shareUtil.checkAction(selectList, Param.Enum_Action.CLEAR)){
					clear(selectList);
					shareUtil.setAction(selectList, Param.Enum_Action.NONE);
                    if(clearList.size() >= 3){
                        soundManager.playClear();
                    }else{
                        shareUtil.setAction(clearList, Param.Enum_Action.NONE);
                        clearList.clear();
                        action = Param.Enum_Action.JUGE;
                    }
				}
				
				if(shareUtil.checkAction(clearList, Param.Enum_Action.Fill))
					action = Param.Enum_Action.Fill;			
				
				break;
				
				
			case AUTOCLEAR:
				// Starts only after every dropped or new fruit has finished falling (state
				// AUTOCLEAR). dropList is emptied first so the next fill collects a fresh set,
				// then autoClear scans the whole board for cascades, and an empty scan ends the
				// turn through JUGE.
				if(shareUtil.checkAction(dropList, Param.Enum_Action.AUTOCLEAR)){
					if(dropList.size() > 0){
						shareUtil.setAction(dropList, Param.Enum_Action.NONE);
						dropList.clear();
						autoClear();					
                        if(clearList.size() > 0){
                            soundManager.playClear();
                        }else{
                            clearList.clear();
                            action = Param.Enum_Action.JUGE;
                        }					
					}
				}
				
				// A non-empty cascade waits, as in CLEAR, for all its burst animations to reach
				// Fill.
				if(clearList.size() > 0){
					if(shareUtil.checkAction(clearList, Param.Enum_Action.Fill)){
						action = Param.Enum_Action.Fill;
					}					
				}				
				break;
				
			case Fill:
				// fillClearFruit sets each cleared fruit back to NONE, so this check fails on
				// later ticks and the fill happens only once.
				if(shareUtil.checkAction(clearList, Param.Enum_Action.Fill))
					fillClearFruit(clearList);
				
				// Once every falling fruit has landed, the cleared fruits leave clearList and the
				// cascade scan runs.
				if(shareUtil.checkAction(dropList, Param.Enum_Action.AUTOCLEAR)){
					shareUtil.setAction(clearList, Param.Enum_Action.NONE);
					clearList.clear();
					action = Param.Enum_Action.AUTOCLEAR;
				}				
				break;
				
			case JUGE:
				// Ends a turn: the tick that called gameLoop then runs jugedDeadMap, because
				// isJuged is now false.
				isJuged = false;
				action = Param.Enum_Action.NONE;	
				break;		
		}		
	}
	
    /***************************************************
     * 绘制准备图标
     *
     **************************************************/
    private void showReadyScreen(){
   	
    	soundManager.playReady();
    	
    	// Starts 300 units below the center and slides up to it in 0.4 s; wyTouchesBegan slides it
    	// away on the first touch.
    	Sprite img_ready = Sprite.make(R.drawable.ready);    	
    	img_ready.setPosition(size.width / 2, size.height / 2 - 300);
    	addChild(img_ready, READY_TAG, READY_TAG);
    	img_ready.setDither(true);
    	img_ready.runAction(MoveBy.make(0.4f, 0, 300));  
    	
    	img_ready.autoRelease();    	
    }
    
    /***************************************************
     * 移除准备图标
     *
     **************************************************/
	public void removeReadyScreen() {
        removeChildByTag(this, READY_TAG);
	}

	
    protected void updateTimeProcess(){   	
        // Crops the bar to the remaining fraction of LEVEL_TIME and shifts it so its left edge
        // stays at the background's left edge. With a 300 wide bar, a 300 wide background and half
        // the time left, the crop is 150 wide and its center moves to bgX - 150 + 75.
        float realWidth = timeBarWidth * (currentTime * 1.0f / param.LEVEL_TIME);
        float x =timeBgSprite.getPositionX();
        float y = timeBgSprite.getPositionY();

        timeProcessEx.setTextureRect((WYRect.make(0, 0, realWidth, timeBarHeight)));
        x = x - timeBgSprite.getWidth() / 2 + realWidth / 2;
        
        timeProcessEx.setPosition(x, y);
    }   
	
	/*************************************************
	 * 判断游戏是否通关，即各水果类型清除的数量是否达到要求的数量
	 * @return
	 ************************************************/	
	protected boolean isPass(){		
		// Stops at the first target type that is still short of its required count.
		boolean result = true;
		
		for(int i = 0; i < clearTypes.length; i++){
			// Every clearTypes entry must have a key in LEVEL_CLEARCOUNT, or unboxing the missing
			// value throws. Empty clearTypes pass at once.
			if(clearCount.get(clearTypes[i] + "") < param.LEVEL_CLEARCOUNT.get(clearTypes[i] + "")){				
				result = false;
				break;
			}
		}
		
		return result;
	}	
	
	/*************************************************
	 * 绘制清除的水果
	 ************************************************/
    protected void drawClearFruit(){
    	
        // Removes old target panel nodes and reloads the textures and fonts. clearCountLabels and
        // clearSprite are only allocated here, one slot per target type, so their entries must be
        // filled before updateClearFruit uses them.
        removeChildByTag(this, CLEAR_FRUIT_TAG);
        clearFruits = Texture2D.makePNG(R.drawable.clear_fruits);
        clearCountLabels = new AtlasLabel[clearTypes.length];
        clearSprite = new Sprite[clearTypes.length];
        texNum10 = Texture2D.makePNG(R.drawable.num_10);

        // The font object is kept across levels; only its maps are rebuilt.
        if (imageFont == null)
        	imageFont = new ImageFont();		
		imageFont.CreateUnSelectMap10px();
		imageFont.CreateSelectMap10px();		
    }    
    
	/*************************************************
	 * 更新绘制
	 * @param isFlag
	 *************************************************/
    protected void updateClearFruit(boolean isFlag){

        int clear_count;   	
    	
        // A target that was just reached plays the full-collection sound and rebuilds the panel.
        // Otherwise each target label shows the count still needed, e.g. target 10 with 7 cleared
        // shows 3. A finished target's label is left unchanged because its remaining count is no
        // longer positive.
        if(isFlag == true){
        	
        	soundManager.playCollectfull();
        	drawClearFruit();        	
       	} else {        		
	        for(int i = 0; i < clearTypes.length; i++){
	        	
	        	clear_count = 
	            		param.LEVEL_CLEARCOUNT.get(clearTypes[i] + "") 
	            		- clearCount.get(clearTypes[i] + ""); 
	        	               
	            if(clear_count > 0){
	            	 clearCountLabels[i].setText(clear_count + "");
	            }
	        } 
       	}	          
	}
    
    /*****************************************************
     * 
     * 创建水果
     *****************************************************/
	private void createFruit(){
		
		//移除道具图标
        removeChildByTag(this, FRUIT_TOOL_TAG);
        
        //随机生成可点选水果
        for(int i = 0; i < Param.MAX_ROW; i++){
        	// Fills row by row, left to right, so the run checks only see cells already placed. A
        	// type is redrawn until fruitClearUtil reports no run of three in either direction,
        	// which keeps a new board free of ready-made matches.
        	for(int j = 0; j <Param.MAX_COL; j++){
        		Random rad = new Random();
             	int index = rad.nextInt(fruitTypes.length);
             	int fruitType = fruitTypes[index];
             	
            	FruitItem value = new FruitItem(fruitType, i, j);
            	while((fruitClearUtil.checkHorizontal(value, mHashMap).size() >= 3) || (fruitClearUtil.checkVertical(value, mHashMap).size() >= 3)){        		
            		Random rad1 = new Random();
                 	index = rad1.nextInt(fruitTypes.length);
            		fruitType = fruitTypes[index];            		
            		value = new FruitItem(fruitTypes[index], i, j);           		
            	}
            	
            	//加入HashMap
            	String key = shareUtil.getKey(i, j);
            	// The item is stored before the next cell is checked, so later cells can see it.
            	mHashMap.put(key, value);
            	
        		//移除边框            	
                removeChildByTag(this, Integer.parseInt(BORDER_TAG + "" + i + j));
                //移除清除水果
                removeChildByTag(this, Integer.parseInt(FRUIT_CLEAR_TAG + "" + i + j));	         
        	}     	
        }        
	}
	
	/**
	 * Removes every sprite tagged FRUIT_TAG before redrawing each cell, so a board rebuilt by
	 * jugedDeadMap or getLevelInfos leaves no old fruit behind; the board ends idle.
	 */
	private void drawFruit(Param.Enum_DrawFruitAnimation drawFruitAnimation){
		
        removeChildByTag(this, FRUIT_TAG);
		for(int i = 0; i < Param.MAX_ROW; i++){
        	for(int j = 0; j <Param.MAX_COL; j++){        		
        		drawCellFruit(i, j, drawFruitAnimation);        		
        	} 
		}
		//设置动作
		action = Param.Enum_Action.NONE;
	}
	
	/*************************************************
	 * 绘制一个水果
	 * @param rowIndex
	 * @param colIndex
	 * @param drawFruitAnimation
	 *************************************************/
    private void drawCellFruit(int rowIndex, int colIndex, Param.Enum_DrawFruitAnimation drawFruitAnimation){
		
		IntervalAction seq;
		
		// Cells are laid out from a top-left origin in design units. Column c is centered at c ×
		// BG_WIDTH + 2.5 - offx + BG_WIDTH / 2, and rows go downward from 405 - offy, so row 0 is
		// the top row. If BG_WIDTH were 60, column 2 would be centered at 152.5 - offx.
		float initX = 2.5f - offx;
		float initY = 405f - offy; 
		float xPoint, yPoint;	
		
		FruitItem item = mHashMap.get(shareUtil.getKey(rowIndex, colIndex));
		
		//创建水果精灵
		if(item.fruitSprite == null){
			
			// A sprite is made only when the item has none, so fruits that only drop keep their
			// sprite. A type-1 tool item takes its current randomType as its type before its
			// sprite is made.
			if(item.hasTools && item.toolType == 1)
				item.fruitType = item.randomType;
			
			item.setSprite(item.fruitType);		
		}

		xPoint = colIndex * Param.BG_WIDTH + initX + Param.BG_WIDTH / 2;
		yPoint = initY - rowIndex * Param.BG_PHEIGHT - Param.BG_PHEIGHT / 2;		
		// The stored screen position is used by the touch hit test, border placement and the swap
		// animations.
		item.xPoint = shareUtil.DP(xPoint);
		item.yPoint = shareUtil.DP(yPoint);
  
     	switch(drawFruitAnimation){
     	
     		case CREATE:
         		//生成动画方式
         		item.fruitSprite.setPosition(shareUtil.DP(xPoint), shareUtil.DP(yPoint) + size.height / 2);
         		
         		// CREATE drops the fruit from half a screen above over 0.4 s, then bounces 10
         		// units up and back over 0.4 s; it writes no state back.
         		seq = Sequence.make(
         				(MoveTo)MoveTo.make(0.4f, shareUtil.DP(xPoint),
         				shareUtil.DP(yPoint) + size.height / 2, shareUtil.DP(xPoint), shareUtil.DP(yPoint)).autoRelease(),
         				(MoveBy)MoveBy.make(0.2f, 0, 10).autoRelease(),
         				(MoveBy)MoveBy.make(0.2f, 0, -10).autoRelease());
         		item.fruitSprite.runAction(seq);
         		break;
         		
     		case CLEAR:
         		//清除动画
         		CallFunc setFunc = setActionCallFunc(item, Param.Enum_Action.AUTOCLEAR);

         		item.fruitSprite.setPosition(shareUtil.DP(xPoint), 
         				shareUtil.DP(yPoint) + shareUtil.DP(Param.BG_PHEIGHT));
         		
         		seq = Sequence.make(
         				(MoveTo)MoveTo.make(0.15f, shareUtil.DP(xPoint), 
         						shareUtil.DP(yPoint) + shareUtil.DP(Param.BG_PHEIGHT), shareUtil.DP(xPoint), shareUtil.DP(yPoint)).autoRelease(),
             			(MoveBy)MoveBy.make(0.08f, 0, 20).autoRelease(),
                		(MoveBy)MoveBy.make(0.08f, 0, -20).autoRelease(), setFunc);
             	item.fruitSprite.runAction(seq);         		            		            	
         		break;
         		
         		default:
             		//正常方式
         			item.fruitSprite.setPosition(shareUtil.DP(xPoint), shareUtil.DP(yPoint));
         		break;
     	}     	
     	item.fruitSprite.setDither(true);
        // Every fruit shares FRUIT_TAG, which is how drawFruit and removeFruit clear the whole
        // board.
        addChild(item.fruitSprite, FRUIT_TAG, FRUIT_TAG);        		
        item.fruitSprite.autoRelease(true);
        
        //创建道具
        if(item.hasTools){
			createTools(item);		
		}
	}
	
	/**
	 * Target of the type-1 tool's repeating action. It looks the item up by the row and column
	 * captured when the action was built, so it acts on whichever item holds that cell.
	 */
	public void setFruitSprite(int rowIndex, int colIndex) {
		FruitItem temp = mHashMap.get(shareUtil.getKey(rowIndex, colIndex));
		temp.CreateRandomType(param.level_fruitTypes);		
	}
	
	/***************************************************
	 * 创建道具
	 * 
	 * @param item
	 * 
	 **************************************************/
	private void createTools(FruitItem item){
		
		// Type 1 gets a forever-repeating 0.1 s cycle, two 0.05 s delays around setFruitSprite.
		// Types 2 and 3 get a badge sprite in the lower-right of the fruit's local space, at the
		// fruit width minus half the badge width and at half the badge height.
		switch(item.toolType){
		
		case 1:
			CallFunc setSpriteCallFunc = (CallFunc)CallFunc.make(new TargetSelector(this, "setFruitSprite(int,int)", 
					new Object[]{ item.rowIndex, item.colIndex })).autoRelease();
			IntervalAction seqAction = Sequence.make(
					(FiniteTimeAction) DelayTime.make(0.05f).autoRelease(), 
					setSpriteCallFunc, 
					(FiniteTimeAction) DelayTime.make(0.05f).autoRelease());
			item.fruitSprite.runAction((Action) RepeatForever.make(seqAction).autoRelease());
			break;
			
		case 2:
			Sprite tool1 = Sprite.make(R.drawable.tool1);    		
    		tool1.setAnchor(0.5f, 0.5f);
    		tool1.setDither(true);   		
    		float xPoint1 = item.fruitSprite.getWidth() - tool1.getWidth() / 2;    		
    		float yPoint1 = tool1.getHeight() / 2;    		
    		tool1.setPosition(xPoint1, yPoint1);    		
        	item.fruitSprite.addChild(tool1);
        	tool1.autoRelease();
        	
			break;
		
		case 3:
			Sprite tool2 = Sprite.make(R.drawable.tool2);    		
    		tool2.setAnchor(0.5f, 0.5f);
    		tool2.setDither(true);   		
    		float xPoint2 = item.fruitSprite.getWidth() - tool2.getWidth() / 2;    		
    		float yPoint2 = tool2.getHeight() / 2;      		
    		tool2.setPosition(xPoint2, yPoint2);    		
        	item.fruitSprite.addChild(tool2);
        	tool2.autoRelease();
        	
			break;
		}
	}
	
	/***************************************************
	 * 绘制一个选择边框
	 * @param item
	 * @param isDelayRemove
	 ***************************************************/
	private void drawSelectBorder(FruitItem item, boolean isDelayRemove){
	
		// A null item draws nothing; toggleTip passes the result of getHasClear only after its own
		// null check.
		if(item != null){			
    		Sprite border = Sprite.make(R.drawable.mask);
    		border.setDither(true);
    		border.setPosition(item.xPoint, item.yPoint);
    		//边框闪动效果
    		IntervalAction scale = (IntervalAction) ScaleTo.make(0.5f, 1.0f, 0.9f).autoRelease();
    		IntervalAction rScale = (IntervalAction) scale.reverse().autoRelease();
    		IntervalAction seqScale = (IntervalAction) Sequence.make(scale, rScale).autoRelease();    		
    		Action repeat = (Action) RepeatForever.make(seqScale).autoRelease();
    		border.runAction(repeat);    		
    		// Per-cell tag built by joining digits: row 3, column 5 gives "1201" + "3" + "5" =
    		// 120135. createFruit, drawExchange and toggleTip rebuild the same number to find this
    		// border.
    		addChild(border, BORDER_TAG, Integer.parseInt(BORDER_TAG + "" + item.rowIndex + item.colIndex));
    		border.autoRelease(true);
    		    		
    		// Tip borders show for 1.2 s, hide for 0.5 s, show for 1.2 s and then stay hidden;
    		// they remain children until their per-cell tag is removed.
    		if(isDelayRemove){    			
    			IntervalAction seqAction = Sequence.make(
						(FiniteTimeAction) Show.make().autoRelease(),
						(FiniteTimeAction) DelayTime.make(1.2f).autoRelease(), 
						(FiniteTimeAction) Hide.make().autoRelease(),
						(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
						(FiniteTimeAction) Show.make().autoRelease(),
						(FiniteTimeAction) DelayTime.make(1.2f).autoRelease(), 
						Hide.make());
    			border.runAction(seqAction);
    		}
		}		
	}
	
 	/*************************************************
 	 * 交换逻辑，选中两个图标是否能够交换，如果能进行交换如果交换后有消除，播放交换动画后消除
 	 * 
 	 *************************************************/
	private boolean exchange(){
		
		// isClear is reset first so a rejected pair never carries over an earlier match result.
		isClear = false;
		
		// Any selection size other than two is dropped, and the board returns to NONE.
		if(selectList.size() != 2){
			shareUtil.setAction(selectList, Param.Enum_Action.NONE);
			selectList.clear();
			action = Param.Enum_Action.NONE;
		}else{			
			selectList.get(0).actionState = Param.Enum_Action.EXCHANGE;
			selectList.get(1).actionState = Param.Enum_Action.EXCHANGE;
			
			// isClear must be known before drawExchange, which chooses the animation from it, and
			// the map is rewritten only after drawExchange has read both fruits' old positions.
			isClear = (fruitClearUtil.isClear(selectList, mHashMap));			
			drawExchange(selectList);
			if(isClear) mHashMap = fruitClearUtil.setExchangeItem(selectList, mHashMap);
		}
		
		return isClear;		
	}	
	
	private void drawExchange(ArrayList<FruitItem> list){
		
		if (list.size() == 2) {
			FruitItem firstItem = list.get(0);
			FruitItem secondItem = list.get(1);

			// The selection borders are removed first so they do not stay at the old cells.
			removeChildByTag(this,
					Integer.parseInt(BORDER_TAG + "" + firstItem.rowIndex
							+ firstItem.colIndex));
			removeChildByTag(
					this,
					Integer.parseInt(BORDER_TAG + "" + secondItem.rowIndex
							+ secondItem.colIndex));
			
			float firstXpoint = firstItem.xPoint;
			float firstYpoint = firstItem.yPoint;
			float secondXpoint = secondItem.xPoint;
			float secondYpoint = secondItem.yPoint;
			
			IntervalAction seq1;
			IntervalAction seq2;
			
			// A pair with no match moves each fruit to the other's spot and back in 0.2 s and ends
			// NONE; a matching pair moves one way in 0.1 s and ends CLEAR. Each CallFunc holds the
			// row and column read now, and setActionState writes to whichever item holds that cell
			// when the move finishes.
			if(isClear == false){
				
				//动作设置
				CallFunc setthisAction1 = setActionCallFunc(firstItem, Param.Enum_Action.NONE);
				CallFunc setthisAction2 = setActionCallFunc(secondItem, Param.Enum_Action.NONE);
				
				seq1 = Sequence.make(
						(MoveTo) MoveTo.make(0.1f, firstXpoint, firstYpoint,
								secondXpoint, secondYpoint).autoRelease(),
						(MoveTo) MoveTo.make(0.1f, secondXpoint, secondYpoint,
								firstXpoint, firstYpoint).autoRelease(),
						setthisAction1);

				seq2 = Sequence.make(
						(MoveTo) MoveTo.make(0.1f, secondXpoint, secondYpoint,
								firstXpoint, firstYpoint).autoRelease(),
						(MoveTo) MoveTo.make(0.1f, firstXpoint, firstYpoint,
								secondXpoint, secondYpoint).autoRelease(),
						setthisAction2);			
				
			} else {
				
				//动作设置
				CallFunc setthisAction1 = setActionCallFunc(firstItem, Param.Enum_Action.CLEAR);
				CallFunc setthisAction2 = setActionCallFunc(secondItem, Param.Enum_Action.CLEAR);
				
				seq1 = Sequence.make(
						(MoveTo) MoveTo.make(0.1f, firstXpoint, firstYpoint, secondXpoint, secondYpoint).autoRelease(), setthisAction1);
				seq2 = Sequence.make(
						(MoveTo) MoveTo.make(0.1f, secondXpoint, secondYpoint,	firstXpoint, firstYpoint).autoRelease(), setthisAction2);
			}
			firstItem.fruitSprite.runAction(seq1);
			secondItem.fruitSprite.runAction(seq2);
			
			firstItem.fruitSprite.autoRelease(true);
			secondItem.fruitSprite.autoRelease(true);
		}		
	}
	
	/*************************************************
	 * 清除选中的水果
	 * 
	 * @param
	 *************************************************/
	private void clear(ArrayList<FruitItem> list){		
		// Collects the runs through each selected fruit, marks them CLEAR and sorts them with
		// ArrayListSort before each one is removed; that order later decides which cell
		// fillClearFruit fills first.
		clearList.clear();
		
		for(FruitItem item : list) {
			getClearListBySelectItem(item);
		}
		
		if((clearList.size()) > 0){  
			shareUtil.setAction(clearList, Param.Enum_Action.CLEAR);
			Comparator<FruitItem> comp = new ArrayListSort();
			Collections.sort(clearList, comp);
		}
	
		// clearFruit removes only fruits in CLEAR or NONE state, which the marking above provides
		// whenever anything was found.
		for(FruitItem item : clearList) {			
			clearFruit(item, true);
		}   				
	}

	/**
	 * Handles a tap on a type-1 tool. wyTouchesBegan has already put the tapped item in clearList,
	 * and checkTool adds every board fruit of its randomType before the list is marked, sorted and
	 * removed.
	 */
	private void clear(FruitItem temp){
		
		checkTool(temp);		
		soundManager.playRandom();
		
		if(clearList.size() > 0){ 
			soundManager.playClear();
			shareUtil.setAction(clearList, Param.Enum_Action.CLEAR);
			Comparator<FruitItem> comp = new ArrayListSort();
			Collections.sort(clearList, comp);
		}
		
		for(FruitItem item : clearList) {			
			clearFruit(item, true);
		}		
	}	
	
	
	private void getClearListBySelectItem(FruitItem item){		
		// count is the list size before this cell's runs are added, so the combo step below fires
		// only when this cell adds new fruit.
		int count = clearList.size();		
		ArrayList<FruitItem> horizontalList = 
				fruitClearUtil.checkHorizontal(item, mHashMap);		
		ArrayList<FruitItem> verticalList = 
				fruitClearUtil.checkVertical(item, mHashMap);		
		
     	// Vertical runs are added before horizontal ones, and contains() skips fruit already
     	// queued, so a cross-shaped match keeps its shared fruit once. Each fruit added here goes
     	// through checkTool, but fruits that checkTool adds do not, so a tool swept up by another
     	// tool does not fire.
     	if (verticalList.size() >= 3) {
     		
     		for(int i = 0; i < verticalList.size(); i++){
				FruitItem temp = verticalList.get(i);
				if(clearList.contains(temp) == false){
					clearList.add(temp);
					checkTool(temp);
				}					
			} 
     	}  

     	if (horizontalList.size() >= 3) {
     		
     		for(int i = 0; i < horizontalList.size(); i++){
				FruitItem temp = horizontalList.get(i);
				if(clearList.contains(temp) == false){
					clearList.add(temp);
					checkTool(temp);
				}					
			} 
     	} 
     	
     	//连击效果
     	if (clearList.size() > count) {
			// A scan that finds a run of three from its first cell bumps the combo once, and
			// scanning the other two cells adds nothing new. From the sixth bump on, each further
			// bump adds 3 combo points and LEVEL_EXTRA_TIME ticks.
			combo_count++;
		
			if (combo_count > 5) {
                combo_score += 3;
                currentTime += param.LEVEL_EXTRA_TIME;
			}
     	}
	}
	
    private void updateClearScore(int fruitType){
    	// Counts only while clearList is non-empty, so a fruit removed while the list is empty
    	// scores nothing.
    	if(clearList.size() > 0){
	    	if(shareUtil.checkFruitType(fruitType, clearTypes)){
	    		
	    		int count = clearCount.get(fruitType + "");
	    		clearCount.put(fruitType + "", count + 1);
	
	    		boolean isFlag;
	    		
	    		// Exactly reaching the target (9 + 1 = 10 with a target of 10) triggers the
	    		// full-collection update once; further clears of that type count past the target
	    		// without it.
	    		if((count + 1) == param.LEVEL_CLEARCOUNT.get(fruitType + "")){
		        	isFlag = true;
		        }else{
		        	isFlag = false;
		        }
	    		
	    		thisScore += 4;		    	
	    		//更新显示
	    		updateClearFruit(isFlag);	    		
	    	} else {	    		
	    		thisScore += 2;
	    	}    		
    	}    	
    }	
	    
    /*************************************************
     * 检查特殊道具
     * @param item
     *************************************************/

    /*将特殊类型的水果加入到可清除列表中*/
    
	private void checkTool(FruitItem item){
		
		if(item.hasTools){
			switch(item.toolType){			
         		case 1:
         			
         			// Type 1 shows a 0.15 s pop of the chosen type at the tool's cell, then adds
         			// every fruit of that type on the board.
         			int checkType = item.randomType;
         			removeChildByTag(this, FRUIT_TOOL_TAG);         			
         			
         			Sprite randomSprite = shareUtil.getFruitSpriteByType(checkType);
         			randomSprite.setPosition(item.xPoint, item.yPoint);
        			IntervalAction scale = (IntervalAction) ScaleTo.make(0.15f, 1, 1.5f).autoRelease();
        			IntervalAction rScale = (IntervalAction) scale.reverse().autoRelease();         			
         			IntervalAction seqAction = Sequence.make(
        					scale, rScale, (FiniteTimeAction) Hide.make().autoRelease());        			
         			randomSprite.runAction(seqAction);
         			
                    addChild(randomSprite, FRUIT_TOOL_TAG, FRUIT_TOOL_TAG);                    
         			randomSprite.autoRelease(true);
         			
         			for(int i = 0; i < Param.MAX_ROW; i++){         	        	
         	        	for(int j = 0; j <Param.MAX_COL; j++){            	        		
         	        		FruitItem temp = mHashMap.get(shareUtil.getKey(i, j));
         	        		
         	        		if((temp.fruitType == checkType) && (clearList.contains(temp) == false)){
         	        			clearList.add(temp);         	        			
         	        		}	
         	        	}  
         			}
         		 break;	
         		
         		case 2:
         			
         			// Type 2 adds the tool's whole column and type 3 its whole row.
         			int colIndex = item.colIndex;        			
    				for(int i = 0; i < Param.MAX_ROW; i++){        	        		
    	        		FruitItem temp = mHashMap.get(shareUtil.getKey(i, colIndex));
    	        		if(clearList.contains(temp) == false){
    	        			clearList.add(temp);
    	        		}
    				}  
         		 break;
    			
         		case 3:
         			
         			int rowIndex = item.rowIndex;        			
    				for(int i = 0; i < Param.MAX_COL; i++){        	        		
    	        		FruitItem temp = mHashMap.get(shareUtil.getKey(rowIndex, i));
    	        		if(clearList.contains(temp) == false){
    	        			clearList.add(temp);
    	        		}
    				} 
         		 break;
			}
		}
	}
	
	private void clearFruit(FruitItem item, boolean isAnim){
		
		// Fruits in any other state, such as mid-swap, mid-drop or already Fill, are left alone.
		if(item.actionState != Param.Enum_Action.CLEAR && item.actionState != Param.Enum_Action.NONE) 
			return;
		
		// A null sprite means the fruit was already removed in this step, so only its state moves
		// to Fill when animating.
		if(item.fruitSprite != null){
			//移除精灵
			removeChild(item.fruitSprite, true);
			//分数更新
			updateClearScore(item.fruitType);
			item.fruitSprite = null;
			
            if (isAnim) {
                // The burst uses the per-cell tag, so a newer burst replaces an older one in the
                // same cell. Its three 0.1 s frames end by hiding and writing Fill to the cell,
                // which gameLoop waits for.
                int tag = Integer.parseInt(FRUIT_CLEAR_TAG + ""
                        + item.rowIndex + item.colIndex);
                // 移除之前图标
                removeChildByTag(this, tag);

                Sprite clearSprite = Sprite.make(R.drawable.tool_clear1);
                Animation anim = (Animation) new Animation(
                        0, 0.1f,
                        new int[] { R.drawable.tool_clear1,
                                R.drawable.tool_clear2,
                                R.drawable.tool_clear3 }).autoRelease();
                anim.setCallback(this);
                Animate clearAnim = (Animate) Animate.make(anim).autoRelease();

                clearSprite.setPosition(item.xPoint, item.yPoint);
                addChild(clearSprite, FRUIT_CLEAR_TAG);
                clearSprite.setTag(tag);
                // 调用方法
                CallFunc callFunc = setActionCallFunc(item, Param.Enum_Action.Fill);
                // 创建序列动作
                IntervalAction seqAction = Sequence.make(
                        (FiniteTimeAction) clearAnim.autoRelease(),
                        Hide.make(), callFunc);

                clearSprite.runAction(seqAction);
                clearSprite.autoRelease(true);
            }			
		} else {
			if(isAnim){
				//动作设置
				item.actionState = Param.Enum_Action.Fill;				
			}
		}
	}	
    /********************************************************
     * 上方的图标掉下来，然后随机生成一个新的图标
     * @param list
     *****************************************************/
	public void fillClearFruit(ArrayList<FruitItem> list){
					
			// Each cleared fruit is set to NONE before its cell is filled, which keeps gameLoop's
			// Fill case from filling it again.
			if(list.size() > 0){				           
	            for(int i = 0; i < list.size(); i++){
	            	FruitItem temp = list.get(i);
	            	if(temp != null){
	            		temp.actionState = Param.Enum_Action.NONE;
	            		fillClearFruit(temp.rowIndex, temp.colIndex);
	            	}
	            }
			}
	}
    
	private void fillClearFruit(int rowIndex, int colIndex) {
        // 水果下落

        try {
            // Shifts every fruit above the cleared cell down one row and overwrites the cleared
            // item's map entry. For cleared rows 2 and 3 in one column, filling row 2 first moves
            // rows 0 to 1 down, then filling row 3 moves rows 0 to 2 down, so both cleared items
            // leave the map.
            for (int i = rowIndex; i > 0; i--) {
                FruitItem dropItem = mHashMap.get(shareUtil.getKey((i - 1), colIndex));
                if (dropItem == null) {
                    continue;
                } else {
                    mHashMap.put((shareUtil.getKey(i, colIndex)), dropItem);
                    dropItem.rowIndex = i;
                    dropItem.colIndex = colIndex;
                    drawCellFruit(i, colIndex, Param.Enum_DrawFruitAnimation.CLEAR);
                    if (!dropList.contains(dropItem))
                        dropList.add(dropItem);
                }
            }

            // Row 0 then gets a new random fruit that falls from one cell above like the moved
            // ones; every moved or new fruit joins dropList for the AUTOCLEAR wait.
            Random rad = new Random();
            int index = rad.nextInt(fruitTypes.length);
            int fruitType = fruitTypes[index];

            // 生成新的水果
            FruitItem value = new FruitItem(fruitType, 0, colIndex);
            mHashMap.put(shareUtil.getKey(0, colIndex), value);
            drawCellFruit(0, colIndex, Param.Enum_DrawFruitAnimation.CLEAR);
            dropList.add(value);
        } catch (Exception ex) {
            // Any exception is printed, and the rest of the fill for this cell is skipped.
            System.out.print("fill" + ex.toString());
        }
	}
	
	public void autoClear(){		
		// Scans every cell for runs after a fill. clearList stays empty when nothing matches, and
		// only a list of three or more is marked CLEAR and sorted before clearFruit runs on each
		// entry.
		clearList.clear();
		for(int i = 0; i < Param.MAX_ROW; i++){		
			for(int j = 0; j < Param.MAX_COL; j++){
				FruitItem item = mHashMap.get(shareUtil.getKey(i, j));
				getClearListBySelectItem(item);
			}
		}
		
		if(clearList.size() >= 3){
			shareUtil.setAction(clearList, Param.Enum_Action.CLEAR);
			Comparator<FruitItem> comp = new ArrayListSort();
			Collections.sort(clearList, comp);	
		}
		
		for(FruitItem item : clearList) {			
			clearFruit(item, true);
		}
	}
	
	//滑动事件处理	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//判断游戏状态
		if(gameStatus != Param.Enum_GameStatus.RUN){
			
			// Before the game runs the fling is not handled; while the board is busy it is
			// consumed without effect.
			return false;
			
		// 动画判别
		}else if((action != Param.Enum_Action.NONE) 
				&& (action != Param.Enum_Action.TOUCH)
				&& (action != Param.Enum_Action.TIPS)) {
			
			return true;
		}
		
		//取得按钮区域
		WYPoint location1 = Director.getInstance().convertToGL(e1.getX(), e1.getY());	
		WYPoint location2 = Director.getInstance().convertToGL(e2.getX(), e2.getY());
				
		// A fling swaps only from a single selected fruit, usually the one chosen by the touch
		// that started it.
		if(selectList.size() != 1) return false;

		FruitItem item = selectList.get(0);		
		// Both points are in GL coordinates with y upward, and start minus end picks the larger
		// axis. Negative _x means the finger moved right; positive _y means it moved down, which
		// picks row + 1 because rows grow downward. A neighbor outside the grid returns false.
		float _x = location1.x - location2.x;
		float _y = location1.y - location2.y;
		
		if(Math.abs(_x) > Math.abs(_y)){				
			if(_x < 0){
				if(item.colIndex == Param.MAX_COL - 1) return false;
				
				FruitItem temp = mHashMap.get(shareUtil.getKey(item.rowIndex, item.colIndex + 1));
				selectList.add(temp);
				
				return isCouldExchange();					
			}else{
				if(item.colIndex == 0) return false;
				
				FruitItem temp = mHashMap.get(shareUtil.getKey(item.rowIndex, item.colIndex - 1));
				selectList.add(temp);
				
				return isCouldExchange();
			}					
		}else{				
			if(_y > 0){
				if(item.rowIndex == Param.MAX_ROW - 1) return false;
				
				FruitItem temp = mHashMap.get(shareUtil.getKey(item.rowIndex + 1, item.colIndex));
				selectList.add(temp);
				
				return isCouldExchange();				
			}else{				
				if(item.rowIndex == 0) return false;
				
				FruitItem temp = mHashMap.get(shareUtil.getKey(item.rowIndex - 1, item.colIndex));
				selectList.add(temp);
				
				return isCouldExchange();
			}				
		}
	}    
	
	/***********************************************
	 * 点击事件处理
	 ***********************************************/
    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
    	
    	// In READY the first touch only starts the clock and slides the ready image 300 units
    	// right over 0.4 s before removeReadyScreen deletes it; it never selects a fruit.
    	if(gameStatus == Param.Enum_GameStatus.READY){    		
    		gameStatus = Param.Enum_GameStatus.RUN;
    		
   		 	soundManager.playGo();
   		 	
   		 	MoveBy move = (MoveBy) MoveBy.make(0.4f, 300, 0).autoRelease();
            CallFunc remove = (CallFunc) CallFunc.make(this,
                    "removeReadyScreen").autoRelease();
            getChild(READY_TAG).runAction(
                    (Sequence) Sequence.make(move, remove).autoRelease());
            
            return true;
            
    	}else if(gameStatus != Param.Enum_GameStatus.RUN){
    		
			return false;    		
    	}
    	
        // 动画判别
        if ((action == Param.Enum_Action.NONE)
                || (action == Param.Enum_Action.TOUCH)
                || (action == Param.Enum_Action.TIPS)) {
                    	        	
        	action = Param.Enum_Action.TOUCH;
            // A completed pair from an earlier turn is dropped before a new selection begins.
            if (selectList.size() >= 2){
            	shareUtil.setAction(selectList, Param.Enum_Action.NONE);
    			selectList.clear();
        	}        	
            //取得按钮区域
            WYPoint location = Director.getInstance()
                    .convertToGL(event.getX(), event.getY());
            
            for (int i = 0; i < Param.MAX_COL; i++) {
                for (int j = 0; j < Param.MAX_ROW; j++) {
                    FruitItem item = mHashMap.get(shareUtil.getKey(i, j));
                    // The hit test is a cell-sized rectangle centered on the fruit's stored
                    // position.
                    WYRect rect = WYRect.make(item.xPoint - Param.BG_WIDTH / 2,
                            item.yPoint - Param.BG_PHEIGHT / 2, Param.BG_WIDTH,
                            Param.BG_PHEIGHT);
                    
                    if (rect.containsPoint(location.x, location.y)) {
                    	soundManager.playSelect();
                    	
                    	//如果选择了上一个选择的就返回
                    	if(selectList.contains(item))
                    		return false;

                    	// Tapping a type-1 tool clears at once, without a swap: any pending
                    	// selection border is removed, the tool alone seeds clearList, and the
                    	// board goes straight to CLEAR.
                    	if(item.hasTools 
                    			&& item.toolType == 1){
                    						
                    		if(selectList.size() > 0){
                    			removeChildByTag(this,
                    				Integer.parseInt(BORDER_TAG + ""
                    					+ selectList.get(0).rowIndex
                    					+ selectList.get(0).colIndex));
                    			selectList.clear();
                			
                    		}
                			clearList.clear();
                			clearList.add(item);
                			clear(item);
                			action = Param.Enum_Action.CLEAR;
                			return false;
                		}                    	
                    	                    	                    	
                    	//没有可选状态，进行尝试交换，如果可交换，则设置为未被选中，进行交换
                    	selectList.add(item);
                        drawSelectBorder(item, false);                     
                        return isCouldExchange(); 
                    }
                }
            }
        }      
        return true;
    }
    
    private boolean isCouldExchange(){

    	// An accepted pair marks both fruits TOUCH and moves to EXCHANGE, where gameLoop performs
    	// the swap. A rejected pair resets the combo, costs LEVEL_PUBLISH_TIME ticks and deselects
    	// the first fruit, so the second stays selected as the new start: tap A, then a rejected
    	// B, and B keeps its border.
    	if(selectList.size() >= 2){					
			if(fruitClearUtil.isExchange(selectList)){				
				action = Param.Enum_Action.EXCHANGE;	
				shareUtil.setAction(selectList, Param.Enum_Action.TOUCH);
			} else{
				
				//没有交换，扣时间，置为未选择为，并移除边框
				combo_count = 0;
				currentTime -= param.LEVEL_PUBLISH_TIME;				
				
				action = Param.Enum_Action.TOUCH;
				removeChildByTag(this, 
						Integer.parseInt(BORDER_TAG + "" + selectList.get(0).rowIndex + selectList.get(0).colIndex));
				selectList.get(0).actionState = Param.Enum_Action.NONE;
				selectList.remove(0);
				
				return false;
			}			
		}
    	
    	// Zero or one selected fruit is not a failure.
    	return true;
    }
    
	protected void removeChildByTag(Node node, int tag){

		// Removes every child that carries the tag, not just the first.
		if(isHandlerSomething == false){
			isHandlerSomething = true;		
			while(node.getChild(tag) != null){
				node.removeChild(tag, true);				
			}			
			isHandlerSomething = false;
		}
	}
    
	private void removeFruit() {
        removeChildByTag(this, FRUIT_TAG);
	}
	
	/**********************************************************************
	 * 动作后执行方法
	 **********************************************************************/
    private CallFunc setActionCallFunc(FruitItem item, Param.Enum_Action thisAction) {
    	
        // The enum travels as its name in the string argument, and setActionState turns it back
        // with valueOf; the row and column are read now, not when the action ends.
        CallFunc setFunc = (CallFunc) CallFunc.make(new TargetSelector(this,
                "setActionState(int,int,String)",
                new Object[] { item.rowIndex, item.colIndex, thisAction.toString()}))
                .autoRelease();
        
        return setFunc;
	}
	    
	public void setActionState(int row, int col, String thisAction){
		
		// Needs an item at that cell; the key is looked up when the callback fires.
		mHashMap.get(shareUtil.getKey(row, col)).actionState = Param.Enum_Action.valueOf(thisAction);	
	}
	
	/*************************************************
	 * 创建菜单
	 *************************************************/
    private void createMenu() {
    	
        // Positions use the menu's own coordinates with x = 0 in the middle: back and pause sit at
        // either side, tip and time meet at the middle 5 units apart, all 215 units down.
        MenuItemSprite newgame = MenuItemSprite.make(R.drawable.btn_back, R.drawable.btn_back, this,
                "resetGame");
        newgame.setPosition(shareUtil.DP(130-offx), shareUtil.DP(-215));
        newgame.autoRelease();

        MenuItemSprite pause = MenuItemSprite.make(R.drawable.btn_paused, R.drawable.btn_paused, this,
                "paused");
        pause.setPosition(shareUtil.DP(-130 + offx), shareUtil.DP(-215));
        pause.autoRelease();
        
        MenuItemSprite tip = null;
        // The icon shows whether uses remain, and updateTools rebuilds the whole menu to switch
        // it.
        if(shareUtil.getToolTip() > 0){
        	tip = MenuItemSprite.make(R.drawable.glass1, R.drawable.glass1, R.drawable.glass1, this,
                    "toggleTip");
        }else{
        	tip = MenuItemSprite.make(R.drawable.glass2,R.drawable.glass2,R.drawable.glass2, this,
                    "toggleTip");        		
        }
       
        tip.setPosition(shareUtil.DP(0 - tip.getWidth()/2 - 5), shareUtil.DP(-215));
        tip.autoRelease();
		
        MenuItemSprite time = null;
        if(shareUtil.getToolTime() > 0){
        	time = MenuItemSprite.make(R.drawable.clock, R.drawable.clock, R.drawable.clock,
			        this, "toggleTime");
		}else{
			time = MenuItemSprite.make(R.drawable.clock2, R.drawable.clock2, R.drawable.clock2,
			        this, "toggleTime");
		}
		time.setPosition(shareUtil.DP(0 + time.getWidth()/2 + 5), shareUtil.DP(-215));
		time.autoRelease();
	
        Menu menu = Menu.make(newgame, pause, tip, time);
        addChild(menu, MENU_TAG, MENU_TAG);
        menu.autoRelease(true);
    }
    
    public void toggleTime() {
    	
        // Allowed once per level attempt. With stock left it spends one, and at zero it rebuilds
        // the menu to show the empty icon.
        if(tool_time_flag){

 		   shareUtil.showToast("每次游戏只允许使用一次时间延长道具！");   	   
    	   
    	} else if (shareUtil.getToolTime()>0) {
  		   	tool_time_flag = true;
   		   int count = shareUtil.getToolTime() - 1;
   		   shareUtil.setToolTime(count);
   		   
   		   if(count <= 0){
   			   updateTools();
   		   }else{
   			   shareUtil.showToast("还剩下" + count + "次使用时间延长道具的机会！");
   		   } 
   		   
   		   soundManager.playToolTip();   		   
   		   // Adds 500 ticks, about 50 s, capped at LEVEL_TIME: with LEVEL_TIME 1200 and 900 left,
   		   // the clock becomes 1200.
   		   currentTime = (currentTime + 500) > param.LEVEL_TIME ? param.LEVEL_TIME : (currentTime + 500);   	   
   		   soundManager.playToolTime();
   		   
       } else {
    	   
           // With no stock the tap logs an analytics event and starts a purchase.
           MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_addTime");
    	   buyTool(2);
       }
	}

	public void toggleTip() {
		
		if(tool_find_flag){
			 shareUtil.showToast("每次游戏只允许使用一次配对助手道具！");
		}else if(shareUtil.getToolTip() > 0){

			//移除边框
			for(int i = 0; i < Param.MAX_ROW; i++){         	
	        	for(int j = 0; j <Param.MAX_COL; j++){
	    			removeChildByTag(this, Integer.parseInt(BORDER_TAG + "" + i + j));	        		
	        		removeChildByTag(this, Integer.parseInt(FRUIT_CLEAR_TAG + "" + i + j));  	        		
	        	}  
			}        					
			
			FruitItem item = fruitClearUtil.getHasClear(mHashMap);
			// A use is counted only when fruitClearUtil.getHasClear returns a fruit; otherwise the
			// tap does nothing more.
			if(item != null){
				tool_find_flag = true;
				drawSelectBorder(item, true);
				
                int count = shareUtil.getToolTip() - 1;
    			shareUtil.setToolTip(count);
    			  			
    			if(count <= 0){
    				updateTools();
    			} else {
        			shareUtil.showToast("还剩下" + count + "次使用配对助手道具的机会！");
    			}
    			 			
                soundManager.playToolTip();   
			}			
			
		}else{
            MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_find");
			buyTool(1);
		}		
	}
	
	public void resetGame() {
		
        // Stops the old tick before initGame schedules a new one, so two ticks never run at once;
        // updateTimeProcess then redraws the bar full.
        unschedule(updateTimeBar);
        removeChildByTag(this, DIALOG_TAG);
        initGame();
        updateTimeProcess();
	}
	
    @Override
    protected boolean onBackButton() {

		// Outside play the back key leaves the level. In play the first press opens the exit
		// dialog, which pauses; a later press with a dialog open resumes when paused, and
		// otherwise closes the dialog and leaves.
		if(gameStatus  == Param.Enum_GameStatus.READY ||
				gameStatus  == Param.Enum_GameStatus.OVER || 
				gameStatus  == Param.Enum_GameStatus.PASS){
			exit();		
			return true;
		} 
		
		if(getChild(DIALOG_TAG) == null){
			showExitDialog();
		}else{
			if(gameStatus  == Param.Enum_GameStatus.PAUSE){
				continueGame();
			}else{
				removeChildByTag(this, DIALOG_TAG);
				exit();
			}
		}
        return true;
    }

	/*先暂停游戏，再显示对话框*/
    public void paused(){
    	
    	// Only a running game can be paused, so repeated taps do not stack dialogs.
    	if(gameStatus  == Param.Enum_GameStatus.RUN){
	    	gameStatus  = Param.Enum_GameStatus.PAUSE;
	    	showPauseDialog();
    	}
    }	
    
    /**
     * Empty here; PASS and OVER call it, so showing a result depends on a subclass overriding it.
     */
    protected void showResultDialog(){
    }
    
    private void showPauseDialog(){
    	
    	Sprite dialogBg = Sprite.make(R.drawable.bg_paused);
    	dialogBg.setDither(true);
    	// The background drops from the top to the center in 0.4 s; continue and back-to-menu
    	// slide in from the left and the sound toggle from the right over 0.6 s. All nodes share
    	// DIALOG_TAG, so continueGame removes them together.
    	dialogBg.runAction(
    			(MoveTo)MoveTo.make(0.4f, size.width / 2, size.height, size.width / 2, size.height / 2).autoRelease());
    	addChild(dialogBg, DIALOG_TAG, DIALOG_TAG);
    	dialogBg.autoRelease(true);
    	    
    	MenuItemSprite continueMenu = MenuItemSprite.make(R.drawable.p_continue, R.drawable.p_continue2, this,
		        "continueGame");
    	continueMenu.runAction((MoveTo)MoveTo.make(0.6f, -size.width / 2, shareUtil.DP(68-offy), 0, shareUtil
		        .DP(68-offy)).autoRelease());
    	continueMenu.autoRelease();
    	
    	MenuItemSprite soundOn = MenuItemSprite.make(R.drawable.p_closed, R.drawable.p_closed2,
		        R.drawable.p_closed);
    	MenuItemSprite soundOff = MenuItemSprite.make(R.drawable.p_on, R.drawable.p_on2,
		        R.drawable.p_on);
	 	MenuItemToggle sound = MenuItemToggle.make(null,new TargetSelector(this, "toggleSound", null),
		        soundOn, soundOff);
		sound.runAction((MoveTo)MoveTo.make(0.6f, size.width / 2 , shareUtil.DP(12-offy), 0, shareUtil
		        .DP(12-offy)).autoRelease());
		sound.autoRelease();
	 		
		// The toggle starts on the image matching the stored sound setting, and toggleSound flips
		// the setting on each tap.
		if (shareUtil.GetSoundSetting()) {			
			sound.setSelectedIndex(0);
		} else {
			sound.setSelectedIndex(1);
		}
    	
    	MenuItemSprite backMenu = MenuItemSprite.make(R.drawable.p_backmenu, R.drawable.p_backmenu2, this,
		        "backMenu");
    	backMenu.setPosition(0, shareUtil.DP(-46-offy));
    	backMenu.runAction((MoveTo)MoveTo.make(0.6f, -size.width / 2, shareUtil.DP(-46-offy), 0, shareUtil
		        .DP(-46-offy)).autoRelease());
    	backMenu.autoRelease();
    	
    	Menu dialogMenu =  Menu.make(continueMenu, sound, backMenu);  
    	addChild(dialogMenu, DIALOG_TAG, DIALOG_TAG);
    	dialogMenu.autoRelease(true);
    }
    
    private void showExitDialog(){
    	
    	// Sets PAUSE itself, which stops the clock and lets onBackButton treat a second back press
    	// as cancel.
    	gameStatus  = Param.Enum_GameStatus.PAUSE;
    	
    	Sprite dialogBg = Sprite.make(R.drawable.bg_paused);
    	dialogBg.setDither(true);
    	dialogBg.runAction(
    			(MoveTo)MoveTo.make(0.4f, size.width / 2, size.height, size.width / 2, size.height / 2).autoRelease());
    	addChild(dialogBg, DIALOG_TAG, DIALOG_TAG);
    	dialogBg.autoRelease(true);
    	    	    
    	Sprite contentSprite = Sprite.make(R.drawable.tips);
    	contentSprite.setDither(true);
    	contentSprite.setPosition(dialogBg.getWidth() / 2, dialogBg.getHeight() / 2 + 50);
    	dialogBg.addChild(contentSprite, DIALOG_TAG, DIALOG_TAG);
    	contentSprite.autoRelease(true);
    	
    	MenuItemSprite okMenu = MenuItemSprite.make(R.drawable.btn_confirm, R.drawable.btn_confirm, this,
		        "exit");
    	okMenu.setPosition(shareUtil.DP(-58-offx), shareUtil.DP(-55-offy));
    	okMenu.autoRelease(true);
    	
    	MenuItemSprite cancelMenu = MenuItemSprite.make(R.drawable.btn_cancel, R.drawable.btn_cancel, this,
    			"continueGame");
    	cancelMenu.setPosition(shareUtil.DP(55-offx), shareUtil.DP(-55-offy));
    	
    	Menu dialogMenu = Menu.make(okMenu, cancelMenu);   	
    	addChild(dialogMenu, DIALOG_TAG, DIALOG_TAG);
    	dialogMenu.autoRelease(true);
    }    
    
    public void toggleSound() {
    	shareUtil.SetSoundSetting();
    }

    public void exit() {
        // Stops the tick before the scene is replaced, so updateTime does not keep running for a
        // scene that is leaving.
        unschedule(updateTimeBar);
        removeChildByTag(this, DIALOG_TAG);       

        Director.getInstance().replaceScene(new LevelScene());
    }
    
    public void continueGame() {    	
        // Also the target of the exit dialog's cancel button.
        removeChildByTag(this, DIALOG_TAG);
    	gameStatus  = Param.Enum_GameStatus.RUN;
    }
    
    public void backMenu() {
        // Pops instead of replacing, returning to the previous scene on the stack.
        unschedule(updateTimeBar);
        removeChildByTag(this, DIALOG_TAG);
        Director.getInstance().popScene();
    }

	/**
	 * Both callbacks are empty; the bursts finish through their CallFunc instead.
	 */
	@Override
	public void onAnimationFrameChanged(int animId, int frameIndex) {

	}

	@Override
	public void onAnimationEnded(int animId) {		
	}	 
	
    /**
     * 购买道具
     * @param type 1:配对助手 2:时间延长
     */
	public void buyTool(int type) {
   
        // makePurchase reports back through setPurchaseResult with the same code; any other type
        // value does nothing.
        if (type == 1) {
            makePurchase("PAYCODE_TOOL_FIND", 1, this);

        } else if (type == 2) {
            makePurchase("PAYCODE_TOOL_TIME", 1, this);
        }
    }

	@Override
	public void setPurchaseResult(String CODE) {
		
		// A bought tool sets its stock to 5 instead of adding to it, then rebuilds the menu so the
		// icon shows the stock; the free-level code sets the free level count to TOTAL_LEVELS.
		if(CODE.equals("PAYCODE_FREE_LEVEL".toString())){
            MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_vertsion_s");
	        shareUtil.setFreeLevel(Param.TOTAL_LEVELS);  
			
        } else if (CODE.equals("PAYCODE_TOOL_TIME".toString())) {
        	
            MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_addTime_s");
	        shareUtil.setToolTime(5);
	        
	        updateTools();
	        
        } else if (CODE.equals("PAYCODE_TOOL_FIND".toString())) {
        	
        	MobclickAgent.onEvent(Director.getInstance().getContext(), "tool_find_s");
	        shareUtil.setToolTip(5);
	        
	        updateTools();
		}
	}
	
	private void updateTools(){

        // The old menu is removed by its tag before createMenu adds a new one, so only one menu
        // exists.
        removeChildByTag(this, MENU_TAG);	        
        createMenu();		
	}   
	
}
