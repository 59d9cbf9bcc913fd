/*
 * Drives the level select: swiping between pages, and tapping locked, open and empty slots. It
 * also checks that the select opens on the top level's page with its stars, and where the grid
 * sits in a window narrower than its background.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class LevelSelectTest extends GameTest {
	private static int page(LevelScene scene) {
		return field(scene, "pageCount");
	}

	@Test
	public void pagesSwipeAndLockedLevelsAnswerWithAToast() {
		LevelScene scene = openLevels();
		assertEquals(0, page(scene));
		// A right-to-left fling turns one page on. Of the two left-to-right flings below, the
		// second starts on page 0 and must leave it there.
		fling(250, 20, 50, 20);
		assertEquals(1, page(scene));
		fling(50, 20, 250, 20);
		fling(50, 20, 250, 20);
		assertEquals(0, page(scene));

		tapSlot(scene, 2, 0); // level 3, with no level passed
		assertEquals("该关卡还未解锁!", ShadowToast.getTextOfLatestToast());
		assertSame(scene, running());

		tapSlot(scene, 0, 0); // level 1
		assertTrue(running() instanceof LevelMode);
		assertEquals(1, ((LevelMode) running()).currentlevel);
	}

	@Test
	public void opensOnTheTopLevelsPageWithStarsAndAnEmptyLastSlot() {
		store.setTopLevel(24);
		store.setLevelsScore(1000, 1);
		LevelScene scene = openLevels();
		assertEquals(2, page(scene));

		int stars = 0;
		Node page1 = field(scene, "page1");
		for (Node child : page1.getChildren())
			if (child instanceof Sprite && ((Sprite) child).getTexture().getResId() == R.drawable.star1)
				stars++;
		// A score of 1000 for level 1 is above the three-star base of 510 checked in RulesTest, so
		// all three star1 sprites show.
		assertEquals(3, stars);

		fling(250, 20, 50, 20);
		fling(250, 20, 50, 20);
		fling(250, 20, 50, 20);
		assertEquals(4, page(scene));
		tapSlot(scene, 2, 0); // after levels 49 and 50
		// An empty slot neither opens a level nor answers with a toast.
		assertSame(scene, running());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w240dp")
	public void aWindowNarrowerThanTheBackgroundMovesTheGridByOneOffset() {
		LevelScene scene = openLevels();
		float width = Director.getInstance().getWindowSize().width;
		float offx = field(scene, "offx");
		assertTrue(offx > 0);

		TreeSet<Float> columns = new TreeSet<Float>();
		Node page1 = field(scene, "page1");
		for (Node child : page1.getChildren())
			if (child instanceof Sprite && ((Sprite) child).getTexture().getResId() == R.drawable.locked)
				columns.add(child.getPositionX());
		assertEquals(3, columns.size());
		// Locked cells sit in three equal columns shifted by offx: for a window width w their
		// centres are w/6, w/2 and 5w/6, each plus offx.
		float x = width / 6 + offx;
		for (float column : columns) {
			assertEquals(x, column, 0.01f);
			x += width / 3;
		}
	}
}
