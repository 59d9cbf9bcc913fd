/*
 * Stores a sound flag, an animation flag and a best score in the SharedPreferences file named by
 * ConfigUtil.preeKey, through typed Put and Get helpers. It also builds identifiers from the
 * device IMEI or from the time plus a random number.
 */
package net.zaltetia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Preferences 存储相关
 * */
public class ShareBaseUtil 
{
	private Context context;
	private SharedPreferences settings;
	private ConfigUtil configUtil;

	public ShareBaseUtil(Context context)
	{
		this.context=context;
		configUtil=new ConfigUtil();
		// preeKey is read only here, so ConfigUtil.InitConfig must be called before this object is
		// created.
		settings=context.getSharedPreferences(ConfigUtil.preeKey, Context.MODE_PRIVATE);
	}

	/**
	 * 获取声音设置
	 * */
	public boolean GetSoundSetting()
	{
		return settings.getBoolean(configUtil.PREE_SOUND, true);
	}
	/**
	 * 设置声音设置
	 * */
	public void SetSoundSetting()
	{
		// Flips the stored value; sound defaults to on, so the first call stores false.
		boolean isOn=true;
		if(GetSoundSetting())
		{
			isOn=false;
		}
		Put(configUtil.PREE_SOUND,isOn);
	}
	
	/**
	 * 获取动画设置
	 * */
	public boolean GetAnimationSetting()
	{
		return settings.getBoolean(configUtil.PREE_ANIMATION, false);
	}
	/**
	 * 设置动画设置
	 * */
	public void SetAnimationSetting()
	{
		// Animation defaults to off, so the first toggle stores true.
		boolean isOn=true;
		if(GetAnimationSetting())
		{
			isOn=false;
		}
		Put(configUtil.PREE_ANIMATION,isOn);
	}
	
	/**
	 * 获取最高分
	 * */
	public int GetBestScore()
	{
		return GetInt(configUtil.PREE_BESTSCORE);
	}
	/**
	 * 设置最高分
	 * */
	public void SetBestScore(int score)
	{
		// The check is strictly greater and the stored default is 0, so a score of 0 or less is
		// never saved and a tie keeps the old record.
		if(score>GetBestScore())
		{
			Put(configUtil.PREE_BESTSCORE, score);
		}
	}
	
	
	public void Put(String key,int value)
	{
		// commit() writes synchronously, and each Put opens its own editor to commit one key.
		settings.edit().putInt(key, value).commit();
	}
	public void Put(String key,String value)
	{
		settings.edit().putString(key, value).commit();
	}
	public void Put(String key,boolean value)
	{
		settings.edit().putBoolean(key, value).commit();
	}
	public int GetInt(String key)
	{
		return settings.getInt(key,0);
	}
	public String GetString(String key)
	{
		return settings.getString(key, "");
	}
	public boolean GetBoolean(String key)
	{
		return settings.getBoolean(key, false);
	}
	
	// 获取唯一id
	public String getTelIMEI()
	{
		TelephonyManager tm = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);      
		String imei = tm.getDeviceId();    
		return imei;
	}
	
	public String getID()
	{
		String id="";
		// hh is the 12-hour hour; the random int added next can be negative and keeps its minus
		// sign.
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyyMMddhhmmss"); 
		id+=sDateFormat.format(new Date());
		Random random=new Random();
		id+=random.nextInt();
		return id;
	}
	
}
