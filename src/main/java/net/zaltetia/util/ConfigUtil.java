/*
 * Holds the screen size and the preferences file name as static state set by InitConfig. It also
 * has instance constants for the preference keys that ShareBaseUtil uses.
 */
package net.zaltetia.util;

import android.app.Activity;
import android.view.Display;

/**
 * 配置文件信息
 * */
public class ConfigUtil 
{
	public static int screenWidth, screenHeight;
	public final String PREE_SOUND = "SOUND_SETTING";
	public final String PREE_ANIMATION = "ANIMATION_SETTING";
	public final String PREE_BESTSCORE = "BSET_SCORE";

	public static String preeKey;
	
	/**
	 * 初始化配置文件，设置preferences文件名，获取屏幕对应尺寸
	 * */
	public static void InitConfig(Activity act,String config)
	{
		Display display=act.getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		// ShareBaseUtil reads this when it is constructed, so InitConfig must run first.
		preeKey=config;
	}
}
