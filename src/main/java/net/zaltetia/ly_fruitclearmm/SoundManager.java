/*
 * Wraps the engine's AudioManager for the game's sound effects. preloadSounds loads the effect
 * resources ahead of play. Each play method reads the sound setting through the ShareUtil passed
 * to the constructor at the moment it is called, so changing the setting applies to the next
 * effect without rebuilding this object.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.sound.AudioManager;

public class SoundManager {
 /**
  * 预加载音效资源
  */
 public void preloadSounds()
 {
	  AudioManager.preloadEffect(R.raw.buttonselected);
	  AudioManager.preloadEffect(R.raw.collectfull);
	  AudioManager.preloadEffect(R.raw.lose);
	  AudioManager.preloadEffect(R.raw.ready);
	  AudioManager.preloadEffect(R.raw.go);
	  AudioManager.preloadEffect(R.raw.win);
	  AudioManager.preloadEffect(R.raw.xiaoqu);
	  AudioManager.preloadEffect(R.raw.timetool);
 }
 private ShareUtil shareUtil;
 /**
  * The ShareUtil must be non-null, as every play method calls it.
  */
 public SoundManager(ShareUtil _shareUtil) {
   shareUtil=_shareUtil;
 }
 public void playSelect()
 {
	if(shareUtil.GetSoundSetting())
		AudioManager.playEffect(R.raw.buttonselected);
 }
 public void playClear()
 {
	if(shareUtil.GetSoundSetting())
		AudioManager.playEffect(R.raw.xiaoqu);
 }
 public void playWin()
 {
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.win);
 }
 public void playLose()
 {
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.lose);
 }
 public void playGo()
 {
	if(shareUtil.GetSoundSetting()) 
		 AudioManager.playEffect(R.raw.go);
 }
 public void playReady()
 {
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.ready);
 }
 public void playCollectfull()
 {
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.collectfull);
 }
 public void playRandom()
 {
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.spaceball);
 }
 public void playToolTime()
 {
	if(shareUtil.GetSoundSetting()) 
	AudioManager.playEffect(R.raw.timetool);
 }
public void playToolTip() {
	// The tip tool reuses the button-select effect rather than a sound of its own.
	if(shareUtil.GetSoundSetting()) 
		AudioManager.playEffect(R.raw.buttonselected);
}
}
