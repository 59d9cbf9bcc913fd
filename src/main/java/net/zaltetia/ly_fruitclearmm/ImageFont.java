/*
 * Builds three digit glyph maps for drawing numbers with an image font. Each map assigns the
 * character codes 48 through 57 (ASCII '0' to '9') to rectangles of a source image. Each Create
 * method makes a fresh CharMap, marks it for auto release and stores it in its public field. A
 * field stays null until its method runs, and calling that method again replaces the earlier map.
 * Rectangle coordinates are written in dp and passed through ResolutionIndependent.resolveDp, so
 * the same layout scales with screen density.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

public class ImageFont {
	/**
	 * Digits 20 dp tall with varying widths, set by CreateMap20px.
	 */
	public CharMap map20px;
	/**
	 * Two sets of 14 dp tall digits: the selected set is read from x = 140 dp onward, and the
	 * unselected set from x = 0.
	 */
	public CharMap mapSelect10px;
	public CharMap mapUnSelect10px;
	
	/**
	 * Maps each digit to a rectangle in a 20 dp tall row at y = 0. Widths vary per glyph, so
	 * digits are spaced proportionally: '1' is only 10 dp wide, while most others are 18 dp.
	 */
	public void CreateMap20px(){
		map20px = CharMap.make();
		map20px.autoRelease();
		// WYRect.make takes x, y, width and height. Here '0' (code 48) spans x = 2 to 20 dp, and
		// '1' begins at 22 dp, leaving small gaps between glyph rectangles.
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(2),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 48);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(22),0,ResolutionIndependent.resolveDp(10),ResolutionIndependent.resolveDp(20)), 49);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(35),0,ResolutionIndependent.resolveDp(15),ResolutionIndependent.resolveDp(20)), 50);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(51),0,ResolutionIndependent.resolveDp(17),ResolutionIndependent.resolveDp(20)), 51);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 52);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(90),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 53);
		// '6' starts at 108 dp, exactly where '5' ends (90 + 18), so these two rectangles touch
		// with no gap.
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(108),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 54);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(127),0,ResolutionIndependent.resolveDp(16),ResolutionIndependent.resolveDp(20)), 55);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(145),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 56);
		map20px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(162),0,ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(20)), 57);
	}
	
	/**
	 * Maps digits from the left part of a 14 dp tall row, starting at x = 0. The last glyph, '9',
	 * ends at 125 + 13 = 138 dp.
	 */
	public void CreateUnSelectMap10px(){
		mapUnSelect10px = CharMap.make();
		mapUnSelect10px.autoRelease();
		// The x origin is a plain 0 rather than resolveDp(0). Both are zero, so the rectangle is
		// the same.
		mapUnSelect10px.mapChar(WYRect.make(0,ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 48);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(18),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(8),ResolutionIndependent.resolveDp(14)), 49);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(28),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 50);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(42),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(12),ResolutionIndependent.resolveDp(14)), 51);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(12),ResolutionIndependent.resolveDp(14)), 52);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(69),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 53);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(83),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 54);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(97),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 55);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(111),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(12),ResolutionIndependent.resolveDp(14)), 56);
		mapUnSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(125),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 57);
	}
	
	/**
	 * Uses the same 14 dp row height as the unselected map, but its rectangles start at x = 140
	 * dp, past the 138 dp where the unselected '9' ends. Widths differ slightly between the two
	 * sets: '2' is 12 dp here and 13 dp there.
	 */
	public void CreateSelectMap10px(){
		mapSelect10px = CharMap.make();
		mapSelect10px.autoRelease();
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(140),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 48);
		// '1' is the narrowest glyph at 8 dp, the same width it has in the unselected set.
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(157),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(8),ResolutionIndependent.resolveDp(14)), 49);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(168),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(12),ResolutionIndependent.resolveDp(14)), 50);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(182),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 51);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(195),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 52);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(210),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(11),ResolutionIndependent.resolveDp(14)), 53);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(223),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 54);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(237),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 55);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(251),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 56);
		mapSelect10px.mapChar(WYRect.make(ResolutionIndependent.resolveDp(265),ResolutionIndependent.resolveDp(0),ResolutionIndependent.resolveDp(13),ResolutionIndependent.resolveDp(14)), 57);
	}
}
