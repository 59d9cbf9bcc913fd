/*
 * Checks, under Robolectric, that starting WiFruitClearActivity runs SplashScene first and
 * MenuScene after three seconds.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wiyun.engine.nodes.Director;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenMenuAfterThreeSeconds() {
		Robolectric.buildActivity(WiFruitClearActivity.class).setup();
		assertTrue(Director.getInstance().getRunningScene() instanceof SplashScene);
		// Advancing the main looper's clock 3 s runs the Director's 20 ms frame posts, stepping
		// scene schedules without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Director.getInstance().getRunningScene() instanceof MenuScene);
	}
}
