/*
 * Builds a help screen: a full-window background image centred in the window and one back button
 * whose tap pops this scene, returning to whichever scene was pushed beneath it.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

public class HelpScene extends Scene {

	public HelpScene(){
		final WYSize windowSize = Director.getInstance().getWindowSize();
		
		Sprite background = Sprite.make(R.drawable.bg_help);
		background.setDither(true);
		background.setPosition(windowSize.width / 2.0F, windowSize.height / 2.0F);
		addChild(background);
		background.autoRelease();
		
		// The string "back" names the method on this scene that runs when the button is tapped, so
		// renaming back() means changing this string too.
		MenuItemSprite msGobackToShop = MenuItemSprite.make(R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, this, "back");
		msGobackToShop.setPosition(windowSize.width/2.0f - 50.0f, -windowSize.height / 2.0f + 50.0f);
		msGobackToShop.autoRelease();
		
		Menu  menu = Menu.make(msGobackToShop);
		addChild(menu);
		menu.autoRelease();
	}
	
	public void back(){
		Director.getInstance().popScene();
	}
}
