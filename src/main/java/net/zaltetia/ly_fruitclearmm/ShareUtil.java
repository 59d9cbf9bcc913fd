/*
 * Keeps the game's saved progress and counters through the key-value getters and setters inherited
 * from ShareBaseUtil, and groups helpers used by the play screens. Best scores and the top level
 * only ever rise, because their setters compare with the stored value first. Star ratings run from
 * getScoreSprite to getScoreType to getBaseScore, which derives thresholds from the per-level time
 * and fruit count in LevelInfo. The board helpers pick distinct fruit types from 0 to 7, build map
 * keys for grid cells, and test or set the action state of FruitItem objects. The last two methods
 * post toasts and progress dialogs onto the Android UI thread.
 */
package net.zaltetia.ly_fruitclearmm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.zaltetia.util.ShareBaseUtil;

public class ShareUtil extends ShareBaseUtil {
	public ShareUtil(Context _context)
	{
		super(_context);
	}
	public int getTopLevel()
	{
		return GetInt("TopLevel");
	}
	public void setTopLevel(int level)
	{
		// Stores only a higher level, so TopLevel tracks the furthest level reached and never goes
		// back.
		if(level > getTopLevel())
		Put("TopLevel",level);
	}
	public int getLevelsScore(int level)
	{
		// Each level has its own key, e.g. level 5 reads "LEVELS_SCORE_5"; setLevelsScore writes
		// the same key.
		return GetInt("LEVELS_SCORE_"+level);
	}
	public int getToolTime()
	{
		return GetInt("ToolTime");
	}
	public void setToolTime(int count)
	{
		Put("ToolTime",count);
	}
	public void setToolTip(int count)
	{
		Put("ToolTip",count);
	}
	public int getToolTip()
	{
		return GetInt("ToolTip");
	}
    public int getMsgBuyInfo()
	{
		return GetInt("MSGBUY");
	}
	public void setMsgBuyInfo(int buyResult)
	{
		Put("MSGBUY",buyResult);
	}
	public void setLevelsScore(int score,int level)
	{
		// Keeps only the best score for the level; a lower or equal score leaves the stored value
		// unchanged.
		if(score > getLevelsScore(level))
		Put("LEVELS_SCORE_"+level,score);
	}
	public int getLY()
	{
		return GetInt("LY");
	}
	public void setLY(int lyCount)
	{
		Put("LY",lyCount);
	}
	public int getLockLevel()
	{
		return GetInt("Lock_Level");
	}
	public void setLockLevel(int level)
	{
		Put("Lock_Level",level);
	}
	public int getFreeLevel()
	{
		int level=GetInt("FreeLevel");
		// A stored 0 counts as unset: the default Param.LOCK_LEVEL is saved first and then read
		// back, so later calls get the stored value.
		if(level==0)
		{
			setFreeLevel(Param.LOCK_LEVEL);
			level=GetInt("FreeLevel");
		}
		return level;
	}
	public void setFreeLevel(int level)
	{
		Put("FreeLevel",level);
	}
	/*********************Score 积分纪录方法***********************/
	/**
	     * 获得等级和所得积分产生的是什么评价(无评价、1星、2星、3星)
	     * 给定基准分计算方法：根据关卡等级定义
	     */
	   private Param.Enum_ScoreType getScoreType(int score,int level)
	   {
		  int ONESTARSCORE;
		  int TWOSTARSCORE;
	      Param.Enum_ScoreType resultT;
	      // A score of zero or less, or a level outside 1 to Param.TOTAL_LEVELS, yields NONE; the
	      // range check also keeps level-1 from going negative when getBaseScore indexes the
	      // LevelInfo arrays.
	      if((score>0) && (level>=1) && (level<=Param.TOTAL_LEVELS))
	      {
	    	  ONESTARSCORE=getBaseScore(level,1);
	    	  TWOSTARSCORE=getBaseScore(level,2);
	    	  resultT=Param.Enum_ScoreType.NONE;
	    	  // Worked example with a level time of 60 and 10 fruits: the one-star base is 60 and
	    	  // the two-star base is 90, so a score of 50 gives one star, 75 gives two stars, and
	    	  // 90 or more gives three.
	    	  if(score<=ONESTARSCORE)
	 		  {
	    		  resultT=Param.Enum_ScoreType.ONESTAR;
	 		  }
	 		  else if(score>ONESTARSCORE && score<TWOSTARSCORE)
	 		  {
	 			  resultT=Param.Enum_ScoreType.TWOSTAR;
	 		  }
	 		  else
	 		  {
	 			  resultT=Param.Enum_ScoreType.THREESTAR;
	 		  }
	      }
	      else
	      {
	    	  resultT=Param.Enum_ScoreType.NONE;
	      }
		  return resultT;
	   }
	   private int getBaseScore(int level,int starLevel)
	   {
		   LevelInfo levelInfo=new LevelInfo();
		   int levelTime=levelInfo.LEVEL_TIMES[level-1];
		   int levelClearCount=levelInfo.LEVEL_FRUITCOUNTS[level-1];
		   // The threshold for any starLevel other than 1 is the full level time plus three per
		   // fruit; one star halves the time part, using integer division.
		   int score = levelTime+levelClearCount*3;
		   switch(starLevel)
		   {
		   case 1:  //一星
			    score = levelTime/2+levelClearCount*3;
			   
		   }
		  return score;
	   }

	public Sprite[] getScoreSprite(int score,int level,boolean isDialog)
	{
		Sprite sprites[]=new Sprite[3];
		Param.Enum_ScoreType enumType=Param.Enum_ScoreType.NONE;
		enumType=getScoreType(score, level);
		// A NONE rating falls to the default branch and returns null instead of an array, so
		// callers must check for null.
		switch(enumType)
		{
		// In each branch the number of star1 or b_star1 images equals the rating; the board row
		// fills them from the right, the dialog row from the left.
		case ONESTAR:
			if(!isDialog)
		    {
		    sprites[0]=Sprite.make(R.drawable.star2);
		    sprites[1]=Sprite.make(R.drawable.star2);
		    sprites[2]=Sprite.make(R.drawable.star1);
		    }
		    else
		    {
			sprites[0]=Sprite.make(R.drawable.b_star1);
			sprites[1]=Sprite.make(R.drawable.b_star2);
			sprites[2]=Sprite.make(R.drawable.b_star2);
		    }
			break;
		case TWOSTAR:
			if(!isDialog)
		    {
		    	sprites[0]=Sprite.make(R.drawable.star2);
		    	sprites[1]=Sprite.make(R.drawable.star1);
		    	sprites[2]=Sprite.make(R.drawable.star1);
		    }
		    else
		    {
			    sprites[0]=Sprite.make(R.drawable.b_star1);
			    sprites[1]=Sprite.make(R.drawable.b_star1);
			    sprites[2]=Sprite.make(R.drawable.b_star2);
		    }
			break;
		case THREESTAR:
			if(!isDialog)
		    {
			sprites[0]=Sprite.make(R.drawable.star1);
			sprites[1]=Sprite.make(R.drawable.star1);
			sprites[2]=Sprite.make(R.drawable.star1);
		    }
		    else
		    {
			sprites[0]=Sprite.make(R.drawable.b_star1);
			sprites[1]=Sprite.make(R.drawable.b_star1);
			sprites[2]=Sprite.make(R.drawable.b_star1);
		    }
			break;
		default:
			sprites=null;
			break;
		}
		return sprites;
	}
	public float DP(float v)
	 {
	 // Scales a density-independent value to the current screen through the engine's
	 // ResolutionIndependent helper.
	 return ResolutionIndependent.resolveDp(v);
	 }
	/**
	 * 消除种类被选定参数，本次关卡使用这几种建消除
	 */
	public int []getClearType(int types)
	{
		// Draws distinct values from 0 to 7 without replacement by removing each picked entry from
		// the pool; types must stay between 0 and 8, since a larger count empties the pool and
		// nextInt(0) throws.
		int []chosenTypes=new int[types];
		ArrayList<String> thisList=new ArrayList<String>();
		for(int i=0;i<8;i++)
		{
			thisList.add(i+"");
		}
		for(int i=0;i<types;i++)
		{
			Random rad=new Random();
			int chooseIndex=rad.nextInt(thisList.size());
			chosenTypes[i]=Integer.parseInt(thisList.get(chooseIndex));
			thisList.remove(chooseIndex);
			thisList.trimToSize();
		}
		return chosenTypes;
	}
	public int []getFruitType(int types,int []clearTypes)
	{
		int []chosenTypes=new int[types];
		ArrayList<String> thisList=new ArrayList<String>();	
		// The pool holds only the values from 0 to 7 that are not already in clearTypes.
		for(int i=0;i<8;i++)
		{	
			boolean isIn=true;
			for(int c=0;c<clearTypes.length;c++)
			{
				if(clearTypes[c]==i)
			    {
					isIn=false;
					break;
			    }
			}
			if(isIn)
				thisList.add(i+"");
		}
		for(int i=0;i<types;i++)
		{
			// The first slots copy clearTypes in order and the rest are drawn from the pool, so
			// with clearTypes {2,5} and types 4 the result is {2,5,x,y}, where x and y are
			// distinct values from {0,1,3,4,6,7}.
			if(i<clearTypes.length)
				chosenTypes[i]=clearTypes[i];
			else
			{
			Random rad=new Random();
			int chooseIndex=rad.nextInt(thisList.size());
			chosenTypes[i]=Integer.parseInt(thisList.get(chooseIndex));
			thisList.remove(chooseIndex);
			thisList.trimToSize();
			}
		}
		return chosenTypes;
	}
	/**
	 * 判断生成水果类型是否在规定的CheckType内
	 */
	public boolean checkFruitType(int choose,int []CheckType)
	{
		boolean isExist=false;
        for(int i=0;i<CheckType.length;i++)
        {
        	if(choose==CheckType[i])
        	{
        		isExist=true;
        		break;
        	}
        }
		return isExist;
	}
	/**
	 * 获取Key
	 */
	public String getKey(int _i,int _j)
	{
		// Joins the two indices as decimal text, so cell (1,2) maps to "12"; keys stay distinct
		// while both indices are below 10.
		return String.valueOf(_i)+String.valueOf(_j);
	}
	/**
	 * 验证所有水果是否处于指定的动作状态
	 */
	public boolean checkAction(HashMap<String,FruitItem> mHashMap,Param.Enum_Action actionState)
	{
		boolean result=true;
			// Visits every cell of the MAX_ROW by MAX_COL grid and stops at the first fruit in
			// another state; each cell needs an entry in the map, because checkFruitItemAction
			// reads the item's field directly.
			for(int i=0;i<Param.MAX_ROW;i++)
			{
				for(int j=0;j<Param.MAX_COL;j++)
				{
					FruitItem item=mHashMap.get(getKey(i, j));
					result=checkFruitItemAction(item,actionState);
					if(!result)
						return result;
				}
			}
		return result;
	}
	public boolean checkAction(ArrayList<FruitItem> arrayists,Param.Enum_Action actionState)
	{
		// An empty list returns false, unlike the grid overload; otherwise the result is true only
		// when every item is in the given state.
		boolean result=false;
			if(arrayists.size()>0)
			{
				for(FruitItem item:arrayists){
					result=checkFruitItemAction(item, actionState);
			   	if(!result)
			   		return result;
				}
				result=true;
			}
		return result;
	}
	
	private boolean checkFruitItemAction(FruitItem item,Param.Enum_Action actionState)
	{
		if(item.actionState==actionState)
			return true;
		else
			return false;
	}
	public void setAction(ArrayList<FruitItem> arrayists,Param.Enum_Action actionState)
	{
		// Overwrites the state of every item in the list; an empty list changes nothing.
		for(FruitItem item:arrayists)
	    		item.actionState=actionState;
	}
	public Sprite getClearSprite(Texture2D texPop,int fruitType,boolean isIn)
	{
		Sprite clearSprite=null;
		if(isIn)
		{
			// Cuts a 32 by 32 dp cell from the texture, with the fruit type as the column, e.g.
			// type 3 starts at x = 96 dp; isIn picks the top row, while false picks the row below
			// at y = 32 dp.
			clearSprite=Sprite.make(texPop, WYRect.make(ResolutionIndependent.resolveDp(fruitType*32),0,ResolutionIndependent.resolveDp(32),ResolutionIndependent.resolveDp(32)));
		}
		else
		{
		clearSprite=Sprite.make(texPop, WYRect.make(ResolutionIndependent.resolveDp(fruitType*32),ResolutionIndependent.resolveDp(32),ResolutionIndependent.resolveDp(32),ResolutionIndependent.resolveDp(32)));
		}
		return clearSprite;
	}
	/**
	 * 根据水果的种类生成精灵
	 */
	public Sprite getFruitSpriteByType(int _fruitType)
	{
		Sprite fruitSprite=null;
		// Types 0 to 7 map to fruit0 to fruit7; any other value returns null.
		switch(_fruitType)
		{
		case 0:			
			fruitSprite=Sprite.make(R.drawable.fruit0);
			break;
		case 1:
			fruitSprite=Sprite.make(R.drawable.fruit1);
			break;
		case 2:
			fruitSprite=Sprite.make(R.drawable.fruit2);
			break;
		case 3:
			fruitSprite=Sprite.make(R.drawable.fruit3);
			break;
		case 4:
			fruitSprite=Sprite.make(R.drawable.fruit4);
			break;
		case 5:
			fruitSprite=Sprite.make(R.drawable.fruit5);
			break;
		case 6:
			fruitSprite=Sprite.make(R.drawable.fruit6);
			break;
		case 7:
			fruitSprite=Sprite.make(R.drawable.fruit7);
			break;
		default:
			break;
		}
		return fruitSprite;
	}
	public void showToast(final String info)
	{
		// The engine's context is cast to Activity, so it must be one; runOnUiThread moves the
		// toast creation onto the Android UI thread, so this method can be called from any thread.
		Activity act=(Activity)Director.getInstance().getContext();
		act.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(Director.getInstance().getContext(),info,Toast.LENGTH_SHORT).show();
			}			
		});
		
	}
	public void showProgressDialog(final Activity act,final String msg)
	{
		act.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// Each call builds and shows a new indeterminate dialog on the UI thread; the
				// reference stays local to this Runnable.
				ProgressDialog mProgressDialog=new ProgressDialog(act);
				mProgressDialog.setIndeterminate(true);
		        mProgressDialog.setMessage(msg);
		        mProgressDialog.show();
			}
			
		});
	}
	
}
