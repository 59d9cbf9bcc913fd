/*
 * Shows the splash image centered in the window, then after three seconds replaces itself with
 * MenuScene.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class SplashScene extends Scene {
	public SplashScene()
	{
		WYSize s=Director.getInstance().getWindowSize();
		Sprite bg=Sprite.make(Texture2D.makePNG(R.drawable.splash));
		bg.setPosition(s.width/2,s.height/2);
		bg.setDither(true);
		addChild(bg);
		// The selector finds gotoMenu by its signature string, so renaming the method or changing
		// its parameter breaks the timed switch.
		scheduleOnce(new TargetSelector(this, "gotoMenu(float)", new Object[] {0f}), 3f);
		autoRelease(true);
	}
	public void gotoMenu(float n) {
		Director.getInstance().replaceScene(new MenuScene());
	}
}
