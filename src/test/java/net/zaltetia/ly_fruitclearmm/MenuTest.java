/*
 * Checks the menu's sound toggle against the stored setting and the sound effects it allows. Also
 * checks the round trip to the help scene and back.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void soundToggleFlipsTheSettingAndTheEffects() {
		// Keeps the last toggle found among the children of the scene's menus.
		MenuItemToggle toggle = null;
		for (Node menu : running().getChildren())
			for (Node item : menu.getChildren())
				if (item instanceof MenuItemToggle)
					toggle = (MenuItemToggle) item;
		// Built on the test's ShareUtil, this SoundManager reads the stored setting, so it follows
		// whatever the toggle writes.
		SoundManager sounds = new SoundManager(store);

		tap(toggle);
		// Index 1 is the off state: the setting reads false and a select sound is not played.
		assertEquals(1, toggle.getSelectedIndex());
		assertFalse(store.GetSoundSetting());
		sounds.playSelect();
		SoundPool pool = field(new AudioManager(), "pool");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.buttonselected));

		tap(toggle);
		assertEquals(0, toggle.getSelectedIndex());
		assertTrue(store.GetSoundSetting());
		sounds.playSelect();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.buttonselected));
	}

	@Test
	public void helpAndBack() {
		tap(button(R.drawable.btn_help));
		assertTrue(running() instanceof HelpScene);
		tap(button(R.drawable.btn_back));
		assertTrue(running() instanceof MenuScene);
	}
}
