/*
 * Holds one board cell's fruit: its type, grid row and column, screen point, lazily built sprite,
 * and an optional tool picked at random when the item is created. setSprite chooses the texture
 * for a type. CreateRandomType turns an item carrying tool 1 into one that shows a random type,
 * while its fruitType becomes -1.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.Random;

/**
 * 水果类
 * Project Name: ly_fruitclearm_mm
 * File Name: FruitItem.java
 */

public class FruitItem {
	// 状态
	public int state = 0;

	// 水果种类
	public int fruitType;

	// 水果位置X
	public float xPoint;

	// 水果位置Y
	public float yPoint;

	// 行
	public int rowIndex;

	// 列
	public int colIndex;

	// 水果精灵
	public Sprite fruitSprite;

	// 工具种类 -1为空
	public int toolType;

	// 是否携带道具
	public boolean hasTools;

	// 设置行动状态
	public Param.Enum_Action actionState;

	// 随机类型(针对随机类型道具)
	public int randomType;

	// 新建水果
	public FruitItem(int _fruitType, int _rowIndex, int _colIndex) {
		fruitType = _fruitType;
		rowIndex = _rowIndex;
		colIndex = _colIndex;
		actionState = Param.Enum_Action.NONE;
		
		// nextInt(80) yields 0..79, and only 1, 2 and 3 set a tool, so an item has a 3 in 80
		// chance of carrying one, with toolType equal to the roll; 0 and 4..79 leave toolType at
		// -1.
		int tool_type = new Random().nextInt(80);
		
		if (tool_type <= 3 && tool_type > 0) {
			toolType = tool_type;
			hasTools = true;
		} else {
			toolType = -1;
			hasTools = false;
		}
	}

	// 设置水果精灵
	public void setSprite(int _fruitType) {
		switch (_fruitType) {
		case 0:
			// An existing sprite keeps its node and only gets a new texture; the first call
			// creates the sprite. Types outside 0..7 change nothing, so fruitSprite stays null if
			// it was never made.
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit0));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit0);
			}

			break;
		case 1:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit1));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit1);
			}

			break;
		case 2:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit2));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit2);
			}

			break;
		case 3:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit3));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit3);
			}

			break;

		case 4:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit4));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit4);
			}

			break;

		case 5:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit5));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit5);
			}

			break;

		case 6:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit6));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit6);
			}

			break;

		case 7:
			if (fruitSprite != null)
				fruitSprite.setTexture(Texture2D.makePNG(R.drawable.fruit7));
			else {
				fruitSprite = Sprite.make(R.drawable.fruit7);
			}

			break;

		}
	}

	// 生成随机水果
	public void CreateRandomType(int[] fruitTypes) {
		if (hasTools && toolType == 1) {
			// Any entry of fruitTypes may be picked.
			int rand = new Random().nextInt(fruitTypes.length);
			// randomType holds the type on display, drawn from fruitTypes; an empty array makes
			// nextInt throw IllegalArgumentException.
			randomType = fruitTypes[rand];
			// fruitType becomes -1 while the sprite shows randomType, so type comparisons see -1,
			// not the fruit on display.
			fruitType = -1;
			setSprite(randomType);
		}
	}
}
