/* Stand-in for the WiYun engine's label: text in a font from the assets, measured by Android's Paint. */
package com.wiyun.engine.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Label extends Node {
	public static Label make(String text, float fontSize, int style, String fontPath) {
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create(
				Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), fontPath), style));
		paint.setTextSize(fontSize);
		Label label = new Label();
		label.width = paint.measureText(text);
		label.height = paint.getFontSpacing();
		return label;
	}
}
