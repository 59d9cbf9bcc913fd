/*
 * Static helpers that change an activity's window: they hide the title bar, go fullscreen to hide
 * the status bar, do both, or keep the screen on.
 */
package net.zaltetia.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity 相关
 * */
public class ActivityUtil 
{
	/**
	 * 去除标题栏
	 * */
	public static void noTitleBar(Activity act)
	{
		// Window features must be requested before the activity sets its content view, so call
		// this early in onCreate.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * 去除通知栏
	 * */
	public static void noNotificationBar(Activity act)
	{
		Window win=act.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	 /**
	  * 去除标题栏和通知栏
	  * */
	public static void noBarTheme(Activity act)
	{
		noTitleBar(act);
		noNotificationBar(act);
	}
	/**
	 * 设置屏幕长亮
	 * */
	public static void keepScreenOn(Activity act)
	{
		Window win=act.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
